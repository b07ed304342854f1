// Stand-in for Bugsnag's Severity (see Bugsnag.java in this folder).
package com.bugsnag.android;

public enum Severity {
    ERROR, WARNING, INFO
}
