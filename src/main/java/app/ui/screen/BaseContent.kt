package app.ui.screen

/** An entry of the TV favourites grid built by ListContentBuilder: a section Header or a favourite Content. */
sealed class BaseContent
