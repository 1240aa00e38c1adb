/*
 * Hosts one inner fragment inside a sized, rounded overlay panel and plays entry and exit
 * animations around it. onCreate picks the inner fragment once per instance, either from the
 * navigation provider or as a toolbar or multi-tab web fragment, and onViewCreated adds it through
 * the child fragment manager. onCreateView reads the overlay config from the arguments or the
 * navigation instruction, then sizes, anchors and clips the container using calculateLayoutConfig.
 * The showing animation starts on the first pre-draw and onBeforeClose starts the dismissing one,
 * while activity and event calls are forwarded to the inner fragment.
 */
package app.bottombar

import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import io.oneqr.android.app.smartcooler.R
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction
import jp.alverex.android.espwebappbase.data.uiconfig.OverlayTransitionConfig
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle
import units.DpUtils
import navigation.ModalTransition
import navigation.ScreenTransition
import logging.Logger
import app.ui.Edge
import events.EventSender
import config.AppConfig
import kotlin.math.min

class OverlayFragment : AppFragmentBase() {

    /**
     * Pairs the inner fragment with the tag it is added under in the child fragment manager.
     */
    class FragmentWithTag(val fragment: AppFragmentBase, val tag: String)

    private val logTag = OverlayFragment::class.java.simpleName

    /**
     * Id of the container view in the inflated layout; the inner fragment is added into it, and
     * the same view is resized, clipped and animated.
     */
    @JvmField val containerId = R.id.overlay_web_fragment_container_view

    /**
     * Set in onCreate and cleared in onDestroy; it stays null when the arguments carry no
     * navigation instruction, and then no inner fragment is ever added.
     */
    @JvmField var innerHolder: FragmentWithTag? = null

    private var overlayContainer: ViewGroup? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Chooses an inner fragment only when none is held yet, so an existing choice is kept.
        if (innerHolder == null) {
            val instruction = getNavigationInstruction()
            if (instruction == null) {
                // Without an instruction the overlay stays empty, and onViewCreated logs this and
                // adds nothing.
                return
            }
            // Falls back to a web fragment when no provider handles the instruction.
            innerHolder = AppConfig.getNavigationProvider()?.provide(instruction)?.run {
                FragmentWithTag(this.first, this.second)
            } ?: run {
                // The fallback is a toolbar fragment adjusted for the bottom edge when there are
                // no inner tabs, else a multi-tab fragment; the tag ends with the instruction's
                // "url" JSON parameter, or with nothing when it is absent.
                FragmentWithTag(
                    if (instruction.parameter.innerTabs.isEmpty()) {
                        ToolbarFragment.FACTORY.create(
                            instruction,
                            setOf(Edge.Bottom)
                        )
                    } else {
                        MultiWebFragment.create(
                            instruction
                        )
                    },
                    "overlay_web_fragment_${instruction.jsonParams.optString("url", "")}"
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.esp_base_overlay_container_fragment, container, false)

        overlayContainer = view.findViewById(containerId)
        // Sizing, clipping and touch handling apply only when an overlay config exists, and then
        // the parent container must be non-null or the !! below throws; without a config the
        // container keeps the layout's own size.
        getOverlayConfig()?.also {

            // The size spec should be calculated before shown on the screen.
            val spec = calculateLayoutConfig(it, container!!)

            // Apply the layout size
            val params = overlayContainer!!.layoutParams as RelativeLayout.LayoutParams
            params.width = spec.size.width
            params.height = spec.size.height
            // A rule value of TRUE enables a verb rule such as ALIGN_PARENT_BOTTOM or
            // CENTER_IN_PARENT, because it only needs to be non-zero.
            params.addRule(spec.anchorRule, RelativeLayout.TRUE)
            overlayContainer!!.layoutParams = params

            // Apply the rounded corner
            val radius = DpUtils.dpToPx(16f, requireContext())
            overlayContainer!!.outlineProvider = RoundRectOutlineProvider(spec, radius)
            overlayContainer!!.clipToOutline = true

            // The clip is exactly the panel size; for the bottom-anchored style the outline
            // reaches one radius below the panel, so only the top corners appear rounded.
            overlayContainer!!.clipBounds = Rect(
                0,
                0,
                spec.size.width,
                spec.size.height
            )

            // Touches reaching the root view, not only the panel, are handled by the overlay
            // listener with this config and fragment.
            view.setOnTouchListener(OverlayTouchListener(it, this))
        }

        /*
            Play the showing animation right before the first draw, once the size is applied.
         */
        overlayContainer!!.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                // Gives no animation when there is no overlay config, since loadShowingAnim then
                // returns null.
                loadShowingAnim(getOverlayConfig())?.also { anim ->
                    overlayContainer?.startAnimation(anim)
                }
                // Only the first pre-draw is needed.
                overlayContainer?.viewTreeObserver?.removeOnPreDrawListener(this)
                // Returning false cancels this drawing pass, so the panel is not drawn once in
                // place before the animation starts.
                return false
            }
        })

        return view
    }

    /**
     * Derives the panel's pixel size, its RelativeLayout anchor and its outline rectangle from the
     * window size and the container style.
     */
    private fun calculateLayoutConfig(config: OverlayTransitionConfig, container: ViewGroup): LayoutSpec {
        val cornerRadius = DpUtils.dpToPx(16f, requireContext())
        val windowWidth: Int
        val windowHeight: Int

        // From API level 30 the current window bounds are used; older versions read the size of
        // the display the container is attached to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics =
                requireContext().getSystemService(WindowManager::class.java)!!.currentWindowMetrics
            windowWidth = metrics.bounds.width()
            windowHeight = metrics.bounds.height()
        } else {
            val display = Point(0, 0).also { container.display.getSize(it) }
            windowWidth = display.x
            windowHeight = display.y
        }

        return when (val style = config.containerStyle) {
            is ScreenTransition.None -> {
                // Integer division, so this is true whenever width is at least height: 1920 / 1080
                // = 1, but 1080 / 1920 = 0.
                val isLandscape = windowWidth / windowHeight > 0
                // Example: a 1920x1080 window gives height 1004 and width min(1004, 960) = 960; a
                // 1080x1920 window gives height 1785 and the full width 1080.
                val height = (windowHeight * 0.93).toInt()
                val width = if (isLandscape) {
                    min(height, windowWidth / 2)
                } else {
                    windowWidth
                }
                // Bottom-anchored; the outline rectangle is one corner radius taller than the
                // panel, so its lower rounded corners fall outside the clip bounds.
                LayoutSpec(
                    Size(width, height),
                    RelativeLayout.ALIGN_PARENT_BOTTOM,
                    Rect(0, 0, width, height + cornerRadius.toInt())
                )
            }

            is ScreenTransition.Animated -> {
                val size = style.size
                val spacing = 42f
                val isLandscape = windowWidth / windowHeight > 0
                // Keeps 42dp free on each side. In landscape the width limit is the available
                // height, so the panel is at most square; in portrait the height may reach 1.5
                // times the available width.
                val availableWidth = windowWidth - DpUtils.dpToPx(spacing * 2, requireContext())
                val availableHeight = windowHeight - DpUtils.dpToPx(spacing * 2, requireContext())
                val maxWidth = if (isLandscape) availableHeight else availableWidth
                val maxHeight = if (isLandscape) availableHeight else availableWidth * 1.5f

                // A positive requested size in dp is raised to at least 120dp and then capped at
                // the limit, while zero or less takes the whole limit. Example: if 1dp is 2px, a
                // requested 100dp becomes max(200, 240) = 240px, then min with the limit.
                val width = if (size.width > 0) {
                    val widthBound = DpUtils.dpToPx(120f, requireContext())
                    val minWidth = DpUtils.dpToPx(size.width.toFloat(), requireContext()).coerceAtLeast(widthBound.toFloat())
                    minOf(maxWidth, minWidth)
                } else {
                    maxWidth
                }
                val height = if (size.height > 0) {
                    val heightBound = DpUtils.dpToPx(120f, requireContext())
                    val minHeight = DpUtils.dpToPx(size.height.toFloat(), requireContext()).coerceAtLeast(heightBound.toFloat())
                    minOf(maxHeight, minHeight)
                } else {
                    maxHeight
                }

                // Centered; the outline matches the panel exactly, so all four corners are
                // rounded.
                LayoutSpec(
                    Size(width.toInt(), height.toInt()),
                    RelativeLayout.CENTER_IN_PARENT,
                    Rect(0, 0, width.toInt(), height.toInt())
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (innerHolder == null) {
            Logger.log(logTag, "onViewCreated(): No inner fg existed, return.")
            return
        }
        // A view rebuilt on the same instance gets the inner fragment back from the child fragment manager.
        if (innerHolder!!.fragment.isAdded) return
        // commit() schedules the add into the container rather than running it at once.
        childFragmentManager.beginTransaction()
            .add(containerId, innerHolder!!.fragment, innerHolder!!.tag)
            .commit()

    }

    /**
     * The inner fragment follows this overlay's inactive state.
     */
    override fun onBecomeInactive() {
        super.onBecomeInactive()
        innerHolder?.fragment?.onBecomeInactive()
    }

    /**
     * Events go through the inner fragment; the result is null while none is held.
     */
    override fun currentEventSender(): EventSender? {
        return innerHolder?.fragment?.currentEventSender()
    }

    override fun onBeforeClose() {
        Logger.log(logTag, "onBeforeClose(): load dismissing anims")
        // The dismissing animation starts on the panel and the inner fragment is told about the
        // close right after; nothing here waits for the animation to finish.
        loadDismissingAnim(getOverlayConfig())?.also { anim ->
            overlayContainer?.startAnimation(anim)
        }
        innerHolder?.fragment?.onBeforeClose()
    }

    override fun getTransitionStyle(): TransitionStyle? {
        // Prefers the arguments first, then the instruction's parameter.
        return arguments?.getParcelable("TransitionStyle")
            ?: getNavigationInstruction()?.parameter?.transition
    }

    /**
     * The inner fragment follows this overlay's active state.
     */
    override fun onBecomeActive() {
        super.onBecomeActive()
        innerHolder?.fragment?.onBecomeActive()
    }

    override fun setPageTitle(title: String) {
        // Ignored: the overlay container shows no title.
    }

    fun getOverlayConfig(): OverlayTransitionConfig? {
        // Only an Overlay style yields a config. Unlike getTransitionStyle, a non-Overlay style in
        // the arguments does not stop the fallback to the instruction's transition.
        return ((arguments?.getParcelable<TransitionStyle>("TransitionStyle") as? TransitionStyle.Overlay)?.config
            ?: (getNavigationInstruction()?.parameter?.transition as? TransitionStyle.Overlay)?.config)
    }

    private fun loadShowingAnim(config: OverlayTransitionConfig?): Animation? {
        if (config == null) {
            Logger.log(logTag, "loadShowingAnim(): no overlay config found.")
            return null
        }
        // The None style always slides in from the bottom, matching its bottom-anchored layout;
        // Animated picks the resource from showingFrom.
        return when (val style = config.containerStyle) {
            is ScreenTransition.None -> R.anim.esp_base_anim_translate_in_from_bottom
            is ScreenTransition.Animated -> {
                when (style.showingFrom) {
                    ModalTransition.FromLeft -> {
                        R.anim.esp_base_anim_translate_in_from_left
                    }
                    ModalTransition.FromRight -> {
                        R.anim.esp_base_anim_translate_in_from_right
                    }
                    ModalTransition.ScaleUp -> R.anim.esp_base_anim_scale_up_to_center
                    ModalTransition.ScaleDown -> R.anim.esp_base_anim_scale_down_from_outer_space
                    ModalTransition.FromTop -> R.anim.esp_base_anim_translate_in_from_top
                    ModalTransition.FromBottom -> R.anim.esp_base_anim_translate_in_from_bottom
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }.let {
            AnimationUtils.loadAnimation(requireContext(), it)
        }
    }

    private fun loadDismissingAnim(config: OverlayTransitionConfig?): Animation? {
        if (config == null) {
            Logger.log(logTag, "loadDismissingAnim(): no overlay config found.")
            return null
        }
        return when (val style = config.containerStyle) {
            is ScreenTransition.None -> R.anim.esp_base_anim_translate_out_to_bottom
            is ScreenTransition.Animated -> {
                // The same ModalTransition values name the exit here, e.g. FromLeft selects the
                // out-to-left resource.
                when (style.dismissingTo) {
                    ModalTransition.FromLeft -> {
                        R.anim.esp_base_anim_translate_out_to_left
                    }
                    ModalTransition.FromRight -> {
                        R.anim.esp_base_anim_translate_out_to_right
                    }
                    ModalTransition.ScaleUp -> R.anim.esp_base_anim_scale_up_to_outer_space
                    ModalTransition.ScaleDown -> R.anim.esp_base_anim_scale_down_from_center
                    ModalTransition.FromTop -> R.anim.esp_base_anim_translate_out_to_top
                    ModalTransition.FromBottom -> R.anim.esp_base_anim_translate_out_to_bottom
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }.let {
            AnimationUtils.loadAnimation(requireContext(), it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder is dropped only when the fragment is destroyed, so a view that is rebuilt
        // shows the same inner fragment again.
        innerHolder = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending pre-draw and close callbacks use overlayContainer?. and do nothing once it is
        // cleared.
        overlayContainer = null
    }

    fun getNavigationInstruction(): NavigationInstruction? {
        // Reads the instruction stored under "UiInstrauction"; null when there are no arguments or
        // none is stored.
        return arguments?.getParcelable("UiInstrauction")
    }



    /**
     * Result of calculateLayoutConfig: pixel size for the layout params, a RelativeLayout verb
     * applied with TRUE, and the rectangle for the rounded outline.
     */
    class LayoutSpec(
        val size: Size,
        val anchorRule: Int,
        val bounds: Rect
    )

    class RoundRectOutlineProvider constructor(
        private val spec: LayoutSpec,
        private val radius: Float
    ) : ViewOutlineProvider() {
        /**
         * Uses the fixed spec bounds, not the view's current size, so the outline does not follow
         * later size changes.
         */
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(spec.bounds, radius)
        }
    }
}
