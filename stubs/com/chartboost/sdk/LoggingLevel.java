// Stand-in for the Chartboost SDK: log levels.
package com.chartboost.sdk;

public enum LoggingLevel { NONE, INTEGRATION, ALL }
