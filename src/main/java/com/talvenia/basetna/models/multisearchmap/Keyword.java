/*
 * Declares an empty class, the type of PlaceResult's keyword field.
 */
package com.talvenia.basetna.models.multisearchmap;

public class Keyword {
}
