/*
 * Checks which file's size ResultScreen reports, given the premium flag and the render result's
 * two files. Both inputs are Compose state, so changing one recomposes the single setContent and
 * the next assertion reads the new screen.
 */
package com.garlero.resultshare

import android.app.Application
import android.content.pm.ActivityInfo
import android.text.format.Formatter
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {
    private val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The outer rule registers ComponentActivity with Robolectric's package manager before the
     * compose rule runs, since that rule launches this activity. RuleChain fixes that order.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
                    name = ComponentActivity::class.java.name; packageName = app.packageName
                })
                base.evaluate()
            }
        }
    }.around(rule)

    /**
     * Zero-filled files of distinct sizes, so each shows a different size text.
     */
    private fun file(name: String, size: Int) = File(app.cacheDir, name).apply { writeBytes(ByteArray(size)) }
    /**
     * Builds the text exactly as the platform formatter renders it for the app's locale.
     */
    private fun sizeText(f: File) = "Size: " + Formatter.formatFileSize(app, f.length())

    /** Without premium the free (logo) file is shown; with premium the full one; no free file falls back to the full one. */
    @Test
    fun premiumShowsFullFileElseFreeFile() {
        val full = file("full.mp4", 300_000)
        val free = file("free.mp4", 120_000)
        val premium = mutableStateOf(false)
        val res = mutableStateOf(RenderResultResource(full, free))
        rule.setContent { ResultScreen(res.value, isUserPremium = premium.value, displayFileSize = true) {} }
        rule.onNodeWithText(sizeText(free)).assertExists()
        premium.value = true
        rule.onNodeWithText(sizeText(full)).assertExists()
        premium.value = false
        // With no free file, the full file is shown even without premium.
        res.value = RenderResultResource(full, null)
        rule.onNodeWithText(sizeText(full)).assertExists()
    }
}
