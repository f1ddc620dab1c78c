/*
 * Adds no members; every method comes from AssessmentDataStoreEntryPoint.
 */
package com.sysalin.tv.ui.screens.settings;

public interface HiltWrapper_AssessmentDataStoreEntryPoint extends AssessmentDataStoreEntryPoint {}
