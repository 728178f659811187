/*
 * Holds one remotely configured rule condition: a named metric, a threshold and an operator code,
 * parsed from JSON for one stream and later tested against a value the caller supplies. Callers
 * must call setCurrentValue before passes, because passes compares currentValue with threshold.
 * Equality and hashing use the name alone.
 */
package app.rating;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;
import logging.Logger;

public class Condition {
  public String name;
  public int threshold;
  /**
   * The code is interpreted in passes. Any code other than 0, 1, -1 or 2 makes passes return
   * false.
   */
  protected int operator;
  protected int currentValue;

  public enum RuleKind {
    adv,
    restrict,
    block,
    showRateDialog
  }

  public enum ConditionType {
    InstallationElapsedTime,
    TimeFrameCondition,
    appLaunches
  }

  public Condition(String name, int value, int operator) {
    this.name = name;
    this.threshold = value;
    this.operator = operator;
  }

  public Condition() {
  }

  /**
   * Expects {"conditions": {stream: [{"name", "value", "operator"}, ...]}}, where "value" becomes
   * threshold. On a JSONException the conditions already added are kept, so a bad third entry
   * still returns the first two. A missing stream yields an empty list.
   */
  public static ArrayList<Condition> parseConditions(String json, String stream) {
    ArrayList<Condition> conditions = new ArrayList<>();
    try {
      JSONArray jsonArray = new JSONObject(json).getJSONObject("conditions").getJSONArray(stream);
      for (int i=0; i<jsonArray.length(); i++) {
        String name = ((JSONObject) jsonArray.get(i)).getString("name");
        int value = ((JSONObject) jsonArray.get(i)).getInt("value");
        int operator = ((JSONObject) jsonArray.get(i)).getInt("operator");
        conditions.add(new Condition(name, value, operator));
      }
    } catch (JSONException e) {
      e.printStackTrace();
      Analytics.getInstance().logEvent("tna_parse_conditions_exception", json + "\n\n" + e.toString());
    }

    return conditions;
  }

  public boolean passes() {
    boolean expressionResult = false;
    Logger.log("Checking TNA condition %s value %s operator %s apiValue %s", name, currentValue, operator, threshold);
    // -999 on either side means unknown, and an unknown condition never passes.
    if (threshold == -999 || currentValue == -999) {
      return expressionResult;
    }

    // operator codes: 0 equals, 1 greater than, -1 less than, 2 multiple of
    switch (operator) {
      case 0:
        expressionResult = currentValue == threshold;
        break;
      case 1:
        expressionResult = currentValue > threshold;
        break;
      case -1:
        expressionResult = currentValue < threshold;
        break;
      case 2:
        // Example: currentValue 12 with threshold 4 gives 0, so it passes; 13 would not.
        expressionResult = (currentValue % threshold) == 0;
        break;
    }

    return expressionResult;
  }

  public void setCurrentValue(int value) {
    currentValue = value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Two conditions with the same name but different thresholds or operators compare equal.
    Condition condition = (Condition) o;
    return name.equals(condition.name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }
}
