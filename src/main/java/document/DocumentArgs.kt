package document

import android.os.Bundle

/** What a document screen shows: the document's HTML [content], or else the bundled asset [fileName]. */
data class DocumentArgs(val content: String?, val fileName: String?) {
    /**
     * Null fields are stored as null and come back as null from fromBundle.
     */
    fun toBundle() = Bundle().apply {
        putString(KEY_CONTENT, content)
        putString(KEY_FILE_NAME, fileName)
    }

    companion object {
        private const val KEY_CONTENT = "content"
        private const val KEY_FILE_NAME = "fileName"

        /**
         * Give one of the two; content is shown when both are set.
         */
        fun newInstance(content: String? = null, fileName: String? = null) = DocumentArgs(content, fileName)

        fun fromBundle(bundle: Bundle) = DocumentArgs(bundle.getString(KEY_CONTENT), bundle.getString(KEY_FILE_NAME))
    }
}
