package com.altetor.sdk.report;

public enum DarkLevel {
    DARK_LEVEL_FALSE
}
