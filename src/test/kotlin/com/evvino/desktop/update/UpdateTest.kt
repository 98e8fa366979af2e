/*
 * Builds Sparkle-style appcast feeds as strings and tests parsing and picking a release, the
 * update checker with a fetch function in place of the network, the downloader's refusals, and the
 * Linux installer's signature check with a freshly made Ed25519 key pair. The last test runs
 * installUpdate only outside an AppImage and waits for its status callback.
 */
package com.evvino.desktop.update

import java.io.File
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull

/** The update check on a feed the test makes (through the checker's feedUrl/fetch) and the install's checks. */
class UpdateTest {
    @TempDir lateinit var dir: File

    /**
     * A null os leaves out the os tag and a null sha leaves out the sha256 attribute; the default
     * sha is 64 hex characters.
     */
    private fun item(v: String, os: String? = "linux", sha: String? = "ab".repeat(32), url: String = "https://exampleapp.example/App-$v.AppImage") =
        "<item><sparkle:shortVersionString>$v</sparkle:shortVersionString>" + (os?.let { "<sparkle:os>$it</sparkle:os>" } ?: "") +
            "<enclosure url=\"$url\"" + (sha?.let { " sha256=\"$it\"" } ?: "") + " length=\"10\"/></item>"

    private fun feed(vararg items: String) =
        ("<rss xmlns:sparkle=\"http://www.andymatuschak.org/xml-namespaces/sparkle\"><channel>" + items.joinToString("") + "</channel></rss>").toByteArray()

    @Test fun appcastParsesAndPicksTheNewestReleaseForThisPlatform() {
        // The 2.0.0 item has an http URL and is missing from the result. The rest come out newest
        // first by numeric comparison, so 1.10.0 sorts above 1.3.0, and the windows item is still
        // listed.
        val entries = Appcast.parse(feed(item("1.1.0"), item("1.10.0"), item("1.3.0", os = "windows"), item("2.0.0", url = "http://exampleapp.example/x")))
        assertEquals(listOf("1.10.0", "1.3.0", "1.1.0"), entries.map { it.version.toString() })
        // Only items for the given os that are strictly newer count: for linux above 1.2.0 that is
        // 1.10.0, since 1.3.0 is a windows item.
        assertEquals("1.10.0", Appcast.newestAbove(entries, Version.parse("1.2.0")!!, "linux")?.version.toString())
        // "1.2" parses as a version below 1.3.0.
        assertEquals("1.3.0", Appcast.newestAbove(entries, Version.parse("1.2")!!, "windows")?.version.toString())
        // A release equal to the current version is not offered.
        assertNull(Appcast.newestAbove(entries, Version.parse("1.10.0")!!, "linux"))
    }

    @Test fun checkOffersANewerVersionOnlyWithAChecksum(): Unit = runBlocking {
        val current = Version.parse("1.2.0")!!
        val feedFile = File(dir, "appcast.xml").apply { writeBytes(feed(item("1.2.0"), item("1.3.0"))) }
        // The fetch lambda supplies the feed bytes, so nothing goes over the network.
        val result = DistributionUpdateChecker(current, "https://feed.test/appcast.xml") { feedFile.readBytes() }.checkForUpdate()
        assertEquals(UpdateCheckResult.UpdateAvailable("1.3.0", "https://exampleapp.example/App-1.3.0.AppImage", "ab".repeat(32)), result)
        // A newer release without a sha256 gives Failed rather than an offer or UpToDate.
        feedFile.writeBytes(feed(item("1.3.0", sha = null)))
        assertIs<UpdateCheckResult.Failed>(DistributionUpdateChecker(current, "https://feed.test/appcast.xml") { feedFile.readBytes() }.checkForUpdate())
        assertEquals(UpdateCheckResult.UpToDate, DistributionUpdateChecker(current, "https://feed.test/appcast.xml") { feed(item("1.2.0")) }.checkForUpdate())
        // A feed URL over plain http gives Failed.
        assertIs<UpdateCheckResult.Failed>(DistributionUpdateChecker(current, "http://feed.test/appcast.xml") { error("not fetched") }.checkForUpdate())
    }

    @Test fun downloadRefusesCleartextOtherHostsAndBadChecksums() {
        val sha = "ab".repeat(32)
        // The URLs are refused in turn for cleartext, for a host other than the feed's items, and
        // for a checksum that is not 64 hex characters.
        assertIs<UpdateDownloader.Result.Failed>(UpdateDownloader.download("http://exampleapp.example/App.AppImage", sha))
        assertIs<UpdateDownloader.Result.Failed>(UpdateDownloader.download("https://elsewhere.example/App.AppImage", sha))
        assertIs<UpdateDownloader.Result.Failed>(UpdateDownloader.download("https://exampleapp.example/App.AppImage", "abc"))
    }

    @Test fun appImageIsSwappedOnlyWithTheSignatureOverItsDigest() {
        val keys = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        // The encoded Ed25519 public key ends with the 32 raw key bytes, which are what the
        // installer is given, in Base64.
        val publicKey = Base64.getEncoder().encodeToString(keys.public.encoded.takeLast(32).toByteArray())
        val artifact = File(dir, "new.AppImage").apply { writeText("#!/bin/sh\nexit 0\n") }
        val sha = MessageDigest.getInstance("SHA-256").digest(artifact.readBytes()).joinToString("") { "%02x".format(it) }
        val signature = Signature.getInstance("Ed25519").run {
            // The signature covers the lowercase hex digest as ASCII text, not the file bytes.
            initSign(keys.private); update(sha.toByteArray(Charsets.US_ASCII)); Base64.getEncoder().encodeToString(sign())
        }
        val appImage = File(dir, "App.AppImage").apply { writeText("old") }
        // A missing signature fails, and so does a valid signature paired with a digest that does
        // not match the file; the old AppImage must stay untouched after both.
        assertIs<InstallResult.Failed>(LinuxUpdateInstaller(appImage, sha, null, publicKey).install(artifact))
        assertIs<InstallResult.Failed>(LinuxUpdateInstaller(appImage, "ab".repeat(32), signature, publicKey).install(artifact))
        assertEquals("old", appImage.readText())
        // With matching digest and signature the install reports HandedOff and the AppImage holds
        // the new file's content.
        assertEquals(InstallResult.HandedOff, LinuxUpdateInstaller(appImage, sha, signature, publicKey).install(artifact))
        assertEquals(artifact.readText(), appImage.readText())
    }

    @Test fun outsideAnAppImageTheInstallSaysGetItFromTheStore() {
        // When APPIMAGE is set the test is running inside an AppImage and the case does not apply.
        if (System.getenv("APPIMAGE") != null) return
        // The status callback may run on another thread, so statuses go through a blocking queue.
        // poll returns null after 10 seconds, which fails the assertion.
        val status = java.util.concurrent.LinkedBlockingQueue<UpdateInstallStatus>()
        installUpdate(UpdateCheckResult.UpdateAvailable("1.3.0", "https://exampleapp.example/App.AppImage", "ab".repeat(32))) { status.put(it) }
        assertEquals(UpdateInstallStatus.Unsupported, status.poll(10, java.util.concurrent.TimeUnit.SECONDS))
    }
}
