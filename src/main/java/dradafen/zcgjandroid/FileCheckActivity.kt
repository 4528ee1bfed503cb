/*
 * Reuses ContractActivity's WebView screen, with its own layout and extra name.
 */
package dradafen.zcgjandroid

/**
 * Shows the file at the "pafUrlTag" extra that ContractMethodChannel passes, as ContractActivity
 * shows a contract.
 */
class FileCheckActivity : ContractActivity() {
    override val layout = R.layout.activity_file_check
    override val urlTag = "pafUrlTag"
}
