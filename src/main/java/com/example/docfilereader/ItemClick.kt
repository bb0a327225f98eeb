package com.example.docfilereader

/** Told by AllDocAdapter when a row has been opened. */
interface ItemClick {
    fun itemClicked()
}
