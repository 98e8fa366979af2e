// Part of the local stand-in for the program's server (see stubs/README.md): feedback, reviews, messages, requests, usage events.
package com.evvino.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.Base64

private val PLATFORMS = setOf("windows", "macos", "linux")
private val SYMBOL = Regex("[A-Z0-9.^=:/-]{1,20}")

private fun optionalEmail(e: String?) = need(e.isNullOrBlank() || EMAIL.matches(e.trim()), "Enter a valid e-mail address.")

internal fun StubServer.inboxRoutes() {
    /** Validates the JSON body with [check] and appends it to [file].jsonl. */
    fun inbox(path: String, file: String, check: (JsonObject) -> Unit) = route("POST", path) { c ->
        val b = c.obj()
        check(b)
        store.append(file, b, c.now)
        ok()
    }

    inbox("/feedback", "feedback") { b ->
        need(b.str("kind") in setOf("lee", "bug", "idea"), "Unknown feedback kind.")
        optionalEmail(b.str("email"))
        need(!b.str("message").isNullOrBlank() && b.str("message")!!.length <= 5000, "Write a message of at most 5000 characters.")
        val images = (b["images"] as? JsonArray).orEmpty()
        need(images.size <= 3, "At most three images.")
        need(images.all { i ->
            runCatching { Base64.getDecoder().decode(i.jsonPrimitive.content) }.getOrNull()?.let { it.size > 2 && it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() } == true
        }, "Images must be base64 JPEG.")
    }

    inbox("/review", "reviews") { b ->
        need(b["rating"]?.jsonPrimitive?.intOrNull in 1..5, "Rating must be 1 to 5.")
        need(b.str("review").orEmpty().length <= 5000, "The review is too long.")
        optionalEmail(b.str("email"))
    }

    inbox("/message", "messages") { b ->
        need(b.str("topic") in setOf("consulting", "help", "feedback"), "Unknown topic.")
        need(EMAIL.matches(b.str("email").orEmpty().trim()), "Enter a valid e-mail address.")
        need(!b.str("text").isNullOrBlank() && b.str("text")!!.length <= 5000, "Write a message of at most 5000 characters.")
    }

    inbox("/ticker-request", "ticker-requests") { b ->
        need(SYMBOL.matches(b.str("symbol").orEmpty()), "Enter a ticker symbol.")
        need(b.str("note").orEmpty().length <= 1000, "The note is too long.")
    }

    inbox("/heard", "heard") { b -> need(b.str("value").orEmpty().trim().length in 1..200, "Say where you heard of us.") }

    inbox("/install-link", "install-links") { b ->
        need(EMAIL.matches(b.str("email").orEmpty().trim()), "Enter a valid e-mail address.")
        need(b.str("platform") in PLATFORMS, "Unknown platform.")
        need(!b.str("source").isNullOrBlank(), "source is missing.")
    }

    // Usage statistics: {"batch": [event, ...]}, one line per event.
    route("POST", "/v1/events") { c ->
        if (c.header("X-App-Key") == null) throw Refuse(401, "App key missing.")
        val batch = c.obj()["batch"] as? JsonArray ?: throw Refuse(400, "batch is missing.")
        need(batch.size in 1..20, "A batch holds 1 to 20 events.")
        val events = batch.map { it as? JsonObject ?: throw Refuse(400, "Events must be objects.") }
        need(events.all { !it.str("event").isNullOrBlank() && !it.str("install_id").isNullOrBlank() }, "Each event needs event and install_id.")
        events.forEach { store.append("events", it, c.now) }
        ok(buildJsonObject { put("accepted", events.size) })
    }
}
