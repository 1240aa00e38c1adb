package jp.alverex.oneqr.app.core

import app.bottombar.AppFragmentBase
import app.config.DefaultConfigs
import app.scan.BarcodeFormatParser
import app.scanner.CameraScannerFragment
import codetype.CodeType
import app.uiconfig.NavigationProvider
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction

/**
 * The program's navigation provider (AppConfig.navigationProvider): the page "scan" is the camera scanner, opened as
 * ui/{"url": "scan", "types": the code type names ("qr", "ean13", ...), "message": its prompt, "processorKey": the
 * key its processor is registered under}. Other pages are left to the default pages.
 */
object ScanPageProvider : NavigationProvider {
    override fun provide(instruction: NavigationInstruction): Pair<AppFragmentBase, String>? {
        val params = instruction.jsonParams
        if (params.optString("url") != "scan") return null
        val types = params.optJSONArray("types")
        // No known type read gives the app config's code types.
        val codeTypes = (0 until (types?.length() ?: 0)).mapNotNull { BarcodeFormatParser.INSTANCE.invoke(types!!.optString(it)) }
            .ifEmpty { DefaultConfigs.appConfig.barcodeFormats.filterIsInstance<CodeType>() }
        // optString gives "" for a missing "message" or "processorKey".
        val config = CameraScannerFragment.ScannerConfig(codeTypes, params.optString("message"), params.optString("processorKey"))
        return CameraScannerFragment.create(instruction.parameter.title, instruction.parameter.transition, config) to "camera_scanner"
    }
}
