package text

import app.core.LanguageManager

/** The string resource [id] in the app's chosen language, usable outside composition. */
fun resourceText(id: Int): String = LanguageManager.getString(id)
