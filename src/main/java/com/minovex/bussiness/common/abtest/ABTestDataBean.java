/*
 * Carries A/B test data as a map from string keys to untyped values.
 */
package com.minovex.bussiness.common.abtest;

import app.storage.AchModel;

import java.util.Map;

public class ABTestDataBean implements AchModel {
    public Map<String, Object> data;
}
