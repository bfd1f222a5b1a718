package com.taltania.client.view.home

private const val KEY_LAST_SHOWN_DATE_PREFIX = "last_shown_date"

private const val PREFS_NAME = "PopupPrefs"

/**
 * Scan result request code; must not clash with other request codes.
 */
val REQUEST_CODE_SCAN = 100
