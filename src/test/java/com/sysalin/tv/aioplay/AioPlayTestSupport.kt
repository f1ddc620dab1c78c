package com.sysalin.tv.aioplay

import aioplayserver.AioPlayServer
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AioPlaySessionStore
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.runBlocking
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.waitForTag
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** Starts the AioPlay stand-in and points the app at it (the system property the client reads). */
fun startAioPlayServer(): AioPlayServer.Running {
    primeNativeGraphics()
    // The session store outlives a test's app (its DataStore is a process-wide delegate): start signed out.
    runBlocking { graph<AioPlaySessionStore>("aioPlaySessionStore").clear() }
    return AioPlayServer.start().also { System.setProperty(AIOPLAY_BASE_URL_PROPERTY, it.baseUrl) }
}

fun AioPlayServer.Running.stopAndUnset() {
    stop()
    System.clearProperty(AIOPLAY_BASE_URL_PROPERTY)
}

/** From the start: the sidebar's AioPlay entry. */
fun ComposeTestRule.openAioPlay(activity: ComponentActivity) {
    val label = activity.getString(R.string.nav_aioplay)
    passStart(activity)
    await {
        runCatching { onNodeWithContentDescription(label, useUnmergedTree = true).performClick() }
        onAllNodes(hasTestTag(AioPlayTestTags.USERNAME_INPUT), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }
}

/** Fills the sign-in form and submits it. */
fun ComposeTestRule.signIn(username: String, password: String) {
    waitForTag(AioPlayTestTags.USERNAME_INPUT)
    onNodeWithTag(AioPlayTestTags.USERNAME_INPUT).performTextReplacement(username)
    onNodeWithTag(AioPlayTestTags.PASSWORD_INPUT).performTextReplacement(password)
    clickText("Sign in")
}

/** Opens AioPlay and signs in as the stand-in's "viewer", up to the Live catalogs. */
fun ComposeTestRule.openAioPlaySignedIn(activity: ComponentActivity) {
    openAioPlay(activity)
    signIn("viewer", "viewer-pass")
    waitForTag(AioPlayTestTags.CATALOG_LIST)
}

fun ComposeTestRule.clickText(text: String) = onNode(hasClickAction() and hasText(text)).performClick()

/** Opens a playback session for [username] on another device, as a client of the server's API would. */
fun AioPlayServer.Running.playElsewhere(username: String, password: String, id: String, type: String) {
    fun post(path: String, body: JSONObject, token: String?): JSONObject {
        val connection = URL("$baseUrl/api/v1$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
    }
    val token = post("/auth/login", JSONObject().put("username", username).put("password", password), null).getString("token")
    post("/playback", JSONObject().put("id", id).put("type", type), token)
}
