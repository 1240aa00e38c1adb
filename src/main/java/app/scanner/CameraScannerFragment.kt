/*
 * Runs a camera scanning screen and hands each outcome to a processor kept in a shared registry.
 * The factory stores the title, transition style, code type names, prompt and processor key in the
 * arguments. onCreate looks the processor up under the registry lock and binds the event receivers
 * to the router, and onCreateView sets up the toolbar and scanner view and routes scanned content
 * into notifyResult. Activation checks camera permission and resumes scanning after 300 ms, while
 * closing sends Cancelled and detaches the view's processor. notifyResult shows a timed toast for
 * Retry and forgets the processor on Done.
 */
package app.scanner

import config.AppConfig
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.SizeF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import app.action.EventReceiver
import app.bottombar.AppFragmentBase
import app.bridge.UrlNavigationHandler
import app.bridge.WebMessageHandler
import app.ui.Edge
import app.ui.InsetsMode
import app.ui.applyNavigationButton
import codetype.CodeType
import events.EventSender
import app.context.ActivityContext
import insets.applyMargin
import io.oneqr.android.app.smartcooler.R
import java.lang.ref.WeakReference
import java.util.UUID
import jp.alverex.android.espcodescanner.view.CameraScannerView
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import kotlin.math.max
import logging.Logger
import processing.ProcessingArgs
import processing.ProcessingResult
import processing.ScannedContentProcessor
import resource.AppResources
import di.ScanningResultRegistry
import scanning.ResultProcessor
import scanning.ScanOutcome
import url.routing.UrlRouter

class CameraScannerFragment : AppFragmentBase() {

    //////////////////////////////////

    private var rootView: ViewGroup? = null

    /**
     * Null when no key was passed. If the registry had no entry or the processor has been
     * collected, get() yields null and notifyResult only logs and returns Done.
     */
    private var processorRef: WeakReference<ResultProcessor?>? = null

    /**
     * Set in onCreateView, so the permission callback and the lifecycle hooks that touch it must
     * not run before the view exists.
     */
    private lateinit var scannerView: CameraScannerView

    /**
     * Nothing here reassigns it, so the Retry toast's vertical offset works out to 0 + 20 = 20.
     */
    private var previewSize: SizeF = SizeF(0f, 0f)

    //////////////////////////////////

    data class ScannerConfig(
        val scannableCodeTypes: List<CodeType>,
        val prompt: String?,
        val resultHandlerId: String,
    )

    companion object ScannerFactory {
        fun create(
            title: String,
            style: TransitionStyle?,
            config: ScannerConfig,
        ): CameraScannerFragment {

            // Destructuring is positional, so reordering ScannerConfig's properties would silently
            // swap the prompt and the handler id.
            val (scannableCodeTypes, prompt, resultHandlerId) = config

            val fragment = CameraScannerFragment()
            fragment.arguments = (Bundle()).apply {
                putString("TITLE", title)

                // Null optional values are left out of the bundle, so readers see null and fall
                // back to their defaults.
                if (style != null) {
                    putParcelable("TRANSITION_STYLE", style)
                }

                // Code types travel as enum names, and onCreateView turns them back with
                // CodeType.valueOf.
                val scannerCodeTypes = scannableCodeTypes
                    .map { it.name }
                    .toTypedArray()
                putStringArray("CODE_TYPE", scannerCodeTypes)

                if (prompt != null) {
                    putString("MESSAGE", prompt)
                }

                putString("PROCESSOR_KEY", resultHandlerId)
            }
            return fragment
        }
    }

    //////////////////////////////////

    private val logTag = CameraScannerFragment::class.java.simpleName

    private class ScannerSender : EventSender {
        /**
         * Identity hash in hex plus a random UUID, so each instance gets its own id even if hashes
         * repeat.
         */
        override val senderId: Any =
            "camera_scanner_" +
                "${Integer.toHexString(System.identityHashCode(this))}#${UUID.randomUUID()}"

        // Sending events from this sender is not supported.
        override val feedback: ((String, Map<String, Any>) -> Unit)? = null
    }

    private val sender = ScannerSender()

    /**
     * Registered as a field initializer, which runs before the fragment is created. A denial
     * reports Cancelled to the processor, and a grant resumes scanning after the same 300 ms delay
     * as onBecomeActive.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (!it) {
            notifyResult(ScanOutcome.Cancelled)
        } else {
            mainHandler.postDelayed({
                scannerView.resumeScanning()
            }, 300L)
        }
    }

    /**
     * Built on first use in onCreate, when the activity is attached, and throws if the host is not
     * an AppActivityBase. Rule-source handlers come first, then the web message and URL navigation
     * handlers, whose ids share one owner suffix.
     */
    private val eventHub: List<EventReceiver> by lazy {
        val host = activity as? AppActivityBase ?: throw IllegalStateException(
            ("${CameraScannerFragment::class.java.simpleName} \n" +
                "                should be embedded inside AppActivityBase").trimIndent()
        )

        val scannerHost = ActivityContext(host, null, null)
        val implicitAccessoryHandlers = AppConfig.ruleSource?.resolve(scannerHost) ?: emptyList()

        val owner = Integer.toHexString(System.identityHashCode(this@CameraScannerFragment)) +
            "#${UUID.randomUUID()}"
        implicitAccessoryHandlers +
            listOf(
                WebMessageHandler("app_base_event_receiver_" + owner, scannerHost),
                UrlNavigationHandler(scannerHost, "app_base_ui_event_receiver_" + owner),
            )
    }

    //////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val processorKey = (arguments?.getString("PROCESSOR_KEY"))
        // The registry lookup is synchronized on the registry's lock because other code may add or
        // remove processors concurrently.
        processorRef = if (processorKey != null) {
            WeakReference(
                synchronized(ScanningResultRegistry.lock) { ScanningResultRegistry.processors[processorKey] }
            )
        } else {
            null
        }

        // Every receiver is bound with this fragment's sender, which is also what
        // currentEventSender returns.
        eventHub.forEach {
            UrlRouter.bindReceiver(it, sender)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_camera_scanner, container, false)

        val toolbar = view.findViewById<Toolbar>(R.id.scannerFragmentTopBar)!!
        // getString with a default returns "" when TITLE is missing, so R.string.scan is used only
        // when there are no arguments at all.
        val title = arguments?.getString("TITLE", "") ?: getString(R.string.scan)

        val transitionStyle = getTransitionStyle()
        // The toolbar and back button are shown if there is a title or a style. With an empty
        // title and no style the toolbar is hidden but still takes up space.
        if ((title.isNotEmpty()) || (transitionStyle != null)) {
            // An Overlay style skips the top inset margin.
            if (transitionStyle !is TransitionStyle.Overlay) {
                toolbar.applyMargin(setOf(Edge.Top), anchor = InsetsMode.Inclusive(false))
            }

            toolbar.applyNavigationButton(buildBackButton())

        } else {
            toolbar.visibility = View.INVISIBLE
        }

        view.findViewById<CameraScannerView>(R.id.scannerFragmentScannerView)!!.let {
            it.setPrompt(arguments?.getString("MESSAGE") ?: "")

            // When the array is absent, the four listed types are used.
            val scannableCodeTypes = arguments
                ?.getStringArray("CODE_TYPE")
                ?.mapNotNull { name -> CodeType.valueOf(name) }
                ?: listOf(CodeType.QR_CODE, CodeType.CODE_128, CodeType.UPC_A, CodeType.EAN_13)

            it.setScannableCodeTypes(scannableCodeTypes)
            // Each scanned string becomes ScanOutcome.Scanned, and the ProcessingResult from
            // notifyResult goes back to the view.
            it.setScannedContentProcessor(
                object : ScannedContentProcessor {
                    override fun process(content: String, context: Context?, args: ProcessingArgs?): ProcessingResult {
                        return this@CameraScannerFragment.notifyResult(ScanOutcome.Scanned(content))
                    }
                }
            )
            scannerView = it
        }

        rootView = view as ViewGroup
        return view
    }

    override fun onBecomeInactive() {
        super.onBecomeInactive()

        if (isVisible) {
            // The analyzer is turned off only while the fragment is visible; a
            // hidden scanner is left as it is.
            scannerView.imageAnalyzer?.setEnabled(false)
        }
    }

    override fun onBeforeClose() {
        notifyResult(ScanOutcome.Cancelled)

        // After Cancelled is sent, the analyzer is stopped and the view's processor detached, so
        // no further scan reaches notifyResult.
        scannerView.imageAnalyzer?.setEnabled(false)
        scannerView.scannedContentProcessor = null
    }

    override fun onBecomeActive() {
        super.onBecomeActive()

        // Only a visible fragment requests permission or resumes scanning, matching the visibility
        // check in onBecomeInactive.
        if (isVisible) {
            if (requireContext().checkSelfPermission(android.Manifest.permission.CAMERA) !=
                android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(android.Manifest.permission.CAMERA)
            } else {
                // Start scanning after a short delay.
                mainHandler.postDelayed({
                    scannerView.resumeScanning()
                }, 300L)
            }
        }
    }

    override fun setPageTitle(title: String) {
        // We need no handling on this.
    }

    override fun currentEventSender(): EventSender {
        return sender
    }

    override fun getTransitionStyle(): TransitionStyle? {
        return arguments?.getParcelable("TRANSITION_STYLE")
    }

    /**
     * Forwards the outcome to the registered processor and maps its answer. Continue is passed
     * through, Retry shows a toast and asks for a 1000 ms retry, and Done drops the processor.
     * Without a processor, Done is returned at once.
     */
    private fun notifyResult(result: ScanOutcome): ProcessingResult {
        val processor = processorRef?.get()
            ?: run {
                Logger.log(logTag, "notifyResult: no processor available.")
                return ProcessingResult.Done
            }

        val processResult = processor.process(result)
        return when (processResult) {
            is ProcessingResult.Continue -> {
                Logger.log(logTag, "notifyResult: processor requires continue-processing.")
                ProcessingResult.Continue
            }

            is ProcessingResult.Retry -> {
                // Throws if AppResources has not been initialised before a Retry occurs.
                val resources = AppResources.resources ?: throw IllegalStateException("Not inited yet.")
                val prompt = resources.getString(R.string.reading_code_failed_prompt)
                Toast.makeText(requireContext(), prompt, Toast.LENGTH_SHORT).apply {
                    this.setGravity(
                        Gravity.TOP,
                        0,
                        // Give a little bit of spacing.
                        (previewSize.height + 20).toInt()
                    )
                }.let { toast ->
                    val duration = max(prompt.length * 200L, 1800L)
                    // Re-showing the toast on each 1000 ms tick keeps it up for about the computed
                    // duration, and onFinish cancels it.
                    val timer = object : CountDownTimer(duration, 1000L) {
                        override fun onTick(remainingTicks: Long) {
                            toast.show()
                        }

                        override fun onFinish() {
                            toast.cancel()
                        }
                    }
                    timer.start()
                }

                // Always asks for a 1000 ms retry, whatever delay the processor's own Retry
                // carried.
                ProcessingResult.Retry(1000L)
            }

            is ProcessingResult.Done -> {
                // Done ends the exchange, so any later notifyResult, including the cancel sent
                // from onBeforeClose, takes the no-processor path.
                processorRef = null
                ProcessingResult.Done
            }
        }
    }
}
