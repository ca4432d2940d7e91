/*
 * Produces a new, empty ArrayList of AutoDetected items on every invocation.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import java.util.ArrayList

internal val TempTextFactory: () -> ArrayList<AutoDetected> = { ArrayList() }
