/*
 * Keeps one plain-text error log per user id at logs/error_<idUser>.log in the app's private files
 * directory; writing appends a line, and reading returns the whole text.
 */
package ru.talleria.kaskadmobile.services

import android.content.Context
import java.io.File

fun writeErrorLog(context: Context, text: String, idUser: Int) {
    val logsDir = File(context.filesDir, "logs")
    if (!logsDir.exists()) logsDir.mkdirs()

    val logFileName = StringBuilder()
        .append("error_")
        .append(idUser.toString())
        .append(".log")

    val logFile = File(logsDir, logFileName.toString())
    if (!logFile.exists()) logFile.createNewFile()

    // Each call adds one newline-terminated entry after the earlier ones.
    logFile.appendText("${text}\n")
}

fun readErrorLog(context: Context, idUser: Int): String {
    val logsDir = File(context.filesDir, "logs")

    // A missing folder or file reads as an empty string, indistinguishable from an empty log.
    if (!logsDir.exists()) return ""

    val logFileName = StringBuilder()
        .append("error_")
        .append(idUser.toString())
        .append(".log")

    val logFile = File(logsDir, logFileName.toString())

    if (!logFile.exists()) return ""

    return logFile.readText()
}
