/*
 * Glide cache key combining a string with another Key: equals and hashCode compare both parts for
 * in-memory lookups, while updateDiskCacheKey feeds both into the disk cache digest.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import com.bumptech.glide.load.Key
import java.nio.charset.Charset
import java.security.MessageDigest

class SignatureKey : Key {
    private val signature: Key
    private val key: String

    constructor(key: String, signature: Key) {
        this.key = key
        this.signature = signature
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as SignatureKey
        if (key != that.key) {
            return false
        }
        return if (signature != that.signature) {
            false
        } else true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + signature.hashCode()
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The string's UTF-8 bytes go in before the signature's; swapping the order would produce
        // different digests, so entries already on disk would stop matching.
        messageDigest.update(key.toByteArray(Charset.forName("UTF-8")))
        signature.updateDiskCacheKey(messageDigest)
    }
}
