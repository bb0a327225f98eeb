/*
 * Holds the application id as a compile-time constant string.
 */
package com.example.docfilereader

object BuildConfig {
    const val APPLICATION_ID = "com.example.docfilereader"
}
