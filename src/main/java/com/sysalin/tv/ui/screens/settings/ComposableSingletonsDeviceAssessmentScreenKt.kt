/*
 * Holds five argument-free item lambdas for the device assessment list: four pass a localized
 * heading to AssessmentSectionLabel and one draws the footer as plain text. Each object val is
 * initialized once, so every access returns the same lambda instance.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsDeviceAssessmentScreenKt {
    // Static item content for the device assessment list
    val measuredLabelLambda: @Composable LazyItemScope.() -> Unit = {
        AssessmentSectionLabel(stringResource(R.string.assessment_section_measured))
    }

    val calculatedLabelLambda: @Composable LazyItemScope.() -> Unit = {
        AssessmentSectionLabel(stringResource(R.string.assessment_section_calculated))
    }

    val priorityLabelLambda: @Composable LazyItemScope.() -> Unit = {
        AssessmentSectionLabel(stringResource(R.string.assessment_section_priority))
    }

    val verifyLabelLambda: @Composable LazyItemScope.() -> Unit = {
        AssessmentSectionLabel(stringResource(R.string.assessment_section_verify))
    }

    /**
     * copy(alpha = 0.6f) keeps the theme's secondary color but sets its alpha to 0.6, so the
     * footer follows theme changes while staying partly transparent.
     */
    val footerLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.assessment_footer),
            color = SysalinTheme.colors.textSecondary.copy(alpha = 0.6f),
            style = MaterialTheme.typography.labelSmall
        )
    }
}
