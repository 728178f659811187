/*
 * A no-argument Kotlin function that returns the fragment's arguments Bundle. It serves as the
 * argument source for navigation argument parsing, and it fails fast with IllegalStateException
 * when the fragment was created without arguments.
 */
package com.talvenia.basetna.ui.quickactions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsSupplier extends Lambda<Bundle> implements Function0<Bundle> {
   final Fragment fragment;

   public ArgumentsSupplier( Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Bundle invoke() {
      Bundle arguments = this.fragment.getArguments();
      if (arguments == null) {
         throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
      }
      return arguments;
   }
}
