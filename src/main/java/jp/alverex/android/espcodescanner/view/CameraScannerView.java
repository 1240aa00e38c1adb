/*
 * A ConstraintLayout that builds a barcode scanner screen in code: a CameraX preview, a scrolling
 * debug text panel, a pulsing viewfinder frame, a highlight overlay, a prompt label and a torch
 * button. The constructor adds every child and applies one ConstraintSet. It then registers inset
 * and layout-change listeners, builds the pulse animation and sets the default code types.
 * resumeScanning asks for the ProcessCameraProvider and hands it to CameraStarter on the main
 * executor, only while cameraHandle is still null. onCodeScanned maps the points of a scanned code
 * from analyzed-image coordinates into view coordinates through viewSize, builds a
 * VisualizationInfo and posts an AreaHighlighter to the view's handler. The mutable public fields
 * (cameraHandle, imageAnalyzer, viewSize, isIdle) are the state these steps share, and this class
 * never assigns cameraHandle or imageAnalyzer itself.
 */
package jp.alverex.android.espcodescanner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SizeF;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import codetype.CodeType;
import units.DpUtils;
import logging.Logger;
import app.scan2.ImageAnalyzer;
import processing.ScannedContentProcessor;
import processing.ProcessingArgs;
import app.view.HighlightView;
import app.view.ViewFinderOverlay;

import com.google.common.util.concurrent.ListenableFuture;

import io.oneqr.android.app.smartcooler.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import scanner.AnimatorEndListener;
import scanner.AreaHighlighter;
import scanner.CameraStarter;
import scanner.DeferredAction;
import scanner.PreviewSizeUpdater;
import scanner.PromptProperty;
import scanner.VisualizationInfo;
import scanner.WindowInsetsListener;

public final class CameraScannerView extends ConstraintLayout implements ProcessingArgs {

    /**
     * カメラプレビューViewを格納するビュー
     */
    public final PreviewView previewView;

    /**
     * デバッガーメッセージを表示するView
     */
    public final TextView debuggerView;

    /**
     * ViewFinderのView
     */
    public final ViewFinderOverlay scanFrame;

    /**
     * スキャン結果の位置を上書くView
     */
    public final HighlightView highlightView;

    /**
     * 注意書きを表示するView
     */
    public final TextView promptView;

    /**
     * 懐中電灯をON/OFFするボタン
     */
    public final ImageButton torchButton;

    /**
     * カメラのコントラクトプロバイダ
     */
    public androidx.camera.core.Camera cameraHandle;

    /**
     * スキャンのコントラクトプロバイダ
     */
    public ImageAnalyzer imageAnalyzer;

    /**
     * スキャンの結果をビジネスロジックに反映させるクラス
     */
    public ScannedContentProcessor scannedContentProcessor;

    /**
     * Scales scanFrame from 1.0 to 1.1 and back on both axes over 1200 ms. It is built at the end
     * of the constructor.
     */
    public AnimatorSet scanAnimator;

    /**
     * バーコード枠線の内側
     */
    public float maxInset;

    /**
     * Holds the prompt value behind getPrompt and setPrompt. Both accessors pass
     * promptDelegates[0] as the property key.
     */
    public final PromptProperty promptDelegate;

    /**
     * A single Kotlin property reference for "prompt", typed against getPrompt, used only as the
     * key argument to promptDelegate.
     */
    public static final KProperty<Object>[] promptDelegates = new KProperty[]{
            new PropertyReference1Impl(
                    CameraScannerView.class,
                    "prompt",
                    "getPrompt()Ljava/lang/String;",
                    0
            )
    };

    /**
     * Starts true, and resetViewFinder sets it true again.
     */
    public boolean isIdle;

    /**
     * 許可されたバーコード種類リスト
     */
    public List<? extends CodeType> scannableCodeTypes;

    /**
     * Starts at 0 x 0. onCodeScanned ignores every scan while either dimension is still 0, so a
     * real size must be stored here before anything can be highlighted.
     */
    public SizeF viewSize;

    /**
     * The tag used for every Logger and Log call in this class.
     */
    public final String logTag;

    public CameraScannerView(
            Context context,
            AttributeSet attrs
    ) {
        // Passes 0 for both default style attribute and default style resource, so only the XML
        // attrs style this layout.
        super(context, attrs, 0, 0);
        logTag = "CameraScannerView";
        viewSize = new SizeF(0.0F, 0.0F);
        isIdle = true;

        // Read only for the highlight tint. It is recycled in the finally block, even when
        // building a child throws.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ScannerTintAttrs,
                0,
                0
        );

        // All constraints are collected in one set and applied once, at the end, after every child is
        // added. That is why the prompt can refer to the torch button's id before the button
        // exists.
        try {
            androidx.constraintlayout.widget.ConstraintSet constraints = new androidx.constraintlayout.widget.ConstraintSet();

            // The preview is added first, so later children are drawn above it.
            PreviewView cameraPreview = new PreviewView(
                    context,
                    null,
                    0,
                    0
            );
            // Each id must be set before constraints refers to it, because the constraints are keyed by
            // id.
            cameraPreview.setId(R.id.espCodeScannerCameraPreviewView);
            previewView = cameraPreview;

            addView(previewView);

            // MATCH_CONSTRAINT in both directions, with all four edges tied to the parent, makes
            // the preview fill this layout.
            constraints.constrainHeight(
                    R.id.espCodeScannerCameraPreviewView,
                    ConstraintSet.MATCH_CONSTRAINT
            );
            constraints.constrainWidth(
                    R.id.espCodeScannerCameraPreviewView,
                    ConstraintSet.MATCH_CONSTRAINT
            );
            constraints.connect(
                    R.id.espCodeScannerCameraPreviewView,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
            );
            constraints.connect(
                    R.id.espCodeScannerCameraPreviewView,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
            );
            constraints.connect(
                    R.id.espCodeScannerCameraPreviewView,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
            );
            constraints.connect(
                    R.id.espCodeScannerCameraPreviewView,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
            );
            TextView textView = new TextView(
                    context,
                    null,
                    0,
                    0
            );
            // The debug panel gets the same four parent edges as the preview, each with a 16 dp
            // margin, so it fills the layout minus that border.
            textView.setId(R.id.espCodeScannerDebuggerView);
            Resources textResources = textView.getResources();
            textView.setTextColor(
                    textResources.getColor(
                            android.R.color.black,
                            null
                    )
            );
            float textSizeInSp = 14.0f;
            // Converts 14 sp to pixels with the current display metrics and sets the size in
            // pixels. On a display with scaled density 3, for example, that is 42 px.
            float textSizeInPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeInSp, context.getResources().getDisplayMetrics());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPixel);

            // Lets the debug text scroll once appendDebugText makes it taller than the panel.
            textView.setMovementMethod(new ScrollingMovementMethod());
            debuggerView = textView;
            addView(debuggerView);
            int layoutMargin = (int) DpUtils.dpToPx(
                    16.0F,
                    context
            );
            constraints.constrainHeight(
                    R.id.espCodeScannerDebuggerView,
                    ConstraintSet.MATCH_CONSTRAINT
            );
            constraints.constrainWidth(
                    R.id.espCodeScannerDebuggerView,
                    ConstraintSet.MATCH_CONSTRAINT
            );
            constraints.connect(
                    R.id.espCodeScannerDebuggerView,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    layoutMargin
            );
            constraints.connect(
                    R.id.espCodeScannerDebuggerView,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    layoutMargin
            );
            constraints.connect(
                    R.id.espCodeScannerDebuggerView,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    layoutMargin
            );
            constraints.connect(
                    R.id.espCodeScannerDebuggerView,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    layoutMargin
            );

            ViewFinderOverlay viewFinderOverlay = new ViewFinderOverlay(
                    context,
                    0,
                    0
            );
            viewFinderOverlay.setId(R.id.espCodeScannerCameraViewFinder);
            // An 8 dp elevation draws the frame above the preview and the debug panel, which have
            // no elevation set here.
            viewFinderOverlay.setElevation(
                    DpUtils.dpToPx(
                            8.0F,
                            context
                    )
            );
            scanFrame = viewFinderOverlay;

            addView(scanFrame);
            constraints.constrainHeight(
                    R.id.espCodeScannerCameraViewFinder,
                    1
            );

            constraints.constrainWidth(
                    R.id.espCodeScannerCameraViewFinder,
                    1
            );
            constraints.connect(
                    R.id.espCodeScannerCameraViewFinder,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
            );
            constraints.connect(
                    R.id.espCodeScannerCameraViewFinder,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
            );
            constraints.connect(
                    R.id.espCodeScannerCameraViewFinder,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
            );
            // The frame is tied to all four parent edges, but the bottom edge has a 100 px margin.
            // With the default bias this centers it in the area above that margin, about 50 px
            // higher than the parent's center.
            constraints.connect(
                    R.id.espCodeScannerCameraViewFinder,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    100
            );
            // Receives the same attrs as this layout, so it sees the XML attributes given to the
            // scanner.
            HighlightView highlightView = new HighlightView(
                    context,
                    attrs,
                    0,
                    0
            );
            highlightView.setId(R.id.espCodeScannerScannedContentHighlightView);
            // Reads the highlight tint attribute and falls back to espCodeScannerTint when it is
            // absent.
            highlightView.setHighlightColor(
                    typedArray.getColor(
                            R.styleable.ScannerTintAttrs_espCodeScannerHightlightTint,
                            ContextCompat.getColor(
                                    context,
                                    R.color.espCodeScannerTint
                            )
                    )
            );
            this.highlightView = highlightView;
            addView(this.highlightView);
            constraints.constrainHeight(
                    R.id.espCodeScannerScannedContentHighlightView,
                    ConstraintSet.WRAP_CONTENT
            );
            constraints.constrainWidth(
                    R.id.espCodeScannerScannedContentHighlightView,
                    ConstraintSet.WRAP_CONTENT
            );
            constraints.connect(
                    R.id.espCodeScannerScannedContentHighlightView,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
            );
            constraints.connect(
                    R.id.espCodeScannerScannedContentHighlightView,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
            );
            constraints.connect(
                    R.id.espCodeScannerScannedContentHighlightView,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
            );
            constraints.connect(
                    R.id.espCodeScannerScannedContentHighlightView,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
            );
            // A horizontal guideline at 92% of the layout height. The torch button's bottom is
            // tied to it, which keeps the button above the bottom edge at any screen height.
            Guideline guideLine = new Guideline(context);
            guideLine.setId(R.id.espCodeScannerLayoutBottomGuideLine);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT);
            layoutParams.orientation = ConstraintLayout.LayoutParams.HORIZONTAL;
            guideLine.setLayoutParams(layoutParams);
            guideLine.setGuidelinePercent(0.92F);
            addView(guideLine);
            TextView promptView = new TextView(
                    context,
                    null,
                    0,
                    0
            );
            promptView.setId(R.id.espCodeScannerPromptView);
            float promptVerticalPadding, promptHorizontalPadding;
            promptHorizontalPadding = DpUtils.dpToPx(
                    32.0F,
                    context
            );
            promptVerticalPadding = DpUtils.dpToPx(
                    16.0F,
                    context
            );
            // Both paddings are truncated to whole pixels: 32 dp left and right, 16 dp top and
            // bottom.
            int padHorizontal = (int) promptHorizontalPadding;
            int padVertical = (int) promptVerticalPadding;
            promptView.setPadding(
                    padHorizontal,
                    padVertical,
                    padHorizontal,
                    padVertical
            );
            Resources resources = promptView.getResources();
            promptView.setBackground(
                    resources.getDrawable(
                            R.drawable.espcodescanner_round_corner_transparent_bg,
                            null
                    )
            );
            promptView.setTextColor(
                    resources.getColor(
                            R.color.espCodeScannerMainBackground,
                            null
                    )
            );
            this.promptView = promptView;
            addView(this.promptView);
            // Both values are 16 dp. layoutTopToBottom is used as the start and end margin, and
            // layoutBottomToBottom as the gap between the prompt and the torch button.
            int layoutBottomToBottom = (int) DpUtils.dpToPx(
                    16.0F,
                    context
            );
            int layoutTopToBottom = (int) DpUtils.dpToPx(
                    16.0F,
                    context
            );
            constraints.constrainHeight(
                    R.id.espCodeScannerPromptView,
                    ConstraintSet.WRAP_CONTENT
            );
            constraints.constrainWidth(
                    R.id.espCodeScannerPromptView,
                    ConstraintSet.WRAP_CONTENT
            );
            constraints.connect(
                    R.id.espCodeScannerPromptView,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    layoutTopToBottom
            );
            constraints.connect(
                    R.id.espCodeScannerPromptView,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    layoutTopToBottom
            );
            // The prompt's bottom is tied to the torch button's top, so the prompt always sits
            // just above the button, centered horizontally.
            constraints.connect(
                    R.id.espCodeScannerPromptView,
                    ConstraintSet.BOTTOM,
                    R.id.espCodeScannerTorchButton,
                    ConstraintSet.TOP,
                    layoutBottomToBottom
            );
            ImageButton imageButton = new ImageButton(
                    context,
                    null,
                    0,
                    0
            );
            imageButton.setId(R.id.espCodeScannerTorchButton);
            imageButton.setImageResource(R.drawable.ic_espcodescanner_flashlight);
            imageButton.setBackgroundColor(
                    imageButton.getResources().getColor(
                            android.R.color.transparent,
                            null
                    )
            );
            // Turns the torch on when it is off, and off otherwise.
            imageButton.setOnClickListener(v -> {
                // A click does nothing until cameraHandle has been assigned. A torch state that is
                // not known yet (null) counts as off, so the click turns the torch on.
                if (cameraHandle != null) {
                    Integer torch = cameraHandle.getCameraInfo().getTorchState().getValue();
                    cameraHandle.getCameraControl().enableTorch(torch == null || torch != TorchState.ON);
                }
            });
            torchButton = imageButton;

            addView(torchButton);

            constraints.constrainHeight(
                    R.id.espCodeScannerTorchButton,
                    ConstraintSet.WRAP_CONTENT
            );
            constraints.constrainWidth(
                    R.id.espCodeScannerTorchButton,
                    ConstraintSet.WRAP_CONTENT
            );
            constraints.connect(
                    R.id.espCodeScannerTorchButton,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
            );
            constraints.connect(
                    R.id.espCodeScannerTorchButton,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
            );
            constraints.connect(
                    R.id.espCodeScannerTorchButton,
                    ConstraintSet.BOTTOM,
                    R.id.espCodeScannerLayoutBottomGuideLine,
                    ConstraintSet.TOP
            );
            // Applies every constraint collected above to the children that now exist.
            constraints.applyTo(this);
        } finally {
            typedArray.recycle();
        }

        // The listener receives this view in both arguments.
        ViewCompat.setOnApplyWindowInsetsListener(
                this,
                new WindowInsetsListener(
                        this,
                        this
                )
        );
        // Runs on every layout change of this view.
        addOnLayoutChangeListener(new PreviewSizeUpdater(this));

        // 36 dp in pixels. onCodeScanned uses it as the upper limit for the padding added around a
        // highlight rectangle.
        this.maxInset = DpUtils.dpToPx(
                36.0F,
                context
        );

        this.promptDelegate = new PromptProperty(this);
        // The scan animation: the frame pulses while isIdle is set; AnimatorEndListener starts it
        // again at each end, and resetViewFinder starts it through DeferredAction.
        scanAnimator = new AnimatorSet();
        scanAnimator.playTogether(
                ObjectAnimator.ofFloat(scanFrame, "scaleX", 1.0F, 1.1F, 1.0F),
                ObjectAnimator.ofFloat(scanFrame, "scaleY", 1.0F, 1.1F, 1.0F)
        );
        scanAnimator.setDuration(1200L);
        scanAnimator.addListener(new AnimatorEndListener(this));
        // The default allowed types: QR, Code 128, UPC-A and EAN-13. setScannableCodeTypes
        // replaces the list.
        scannableCodeTypes = CollectionsKt.listOf(new CodeType[]{
                CodeType.QR_CODE,
                CodeType.CODE_128, CodeType.UPC_A,
                CodeType.EAN_13
        });
    }

    /**
     * Static: the target view is passed in as an argument. The steps run in order: check the view
     * is attached and has a size, find the crop offset between preview and image, scale and shift
     * each point, build a highlight rectangle from the corners, then post it. A result that fails
     * any check is only logged, and also written to the debug panel when the size is 0 or no
     * visualization could be built.
     */
    public static final void onCodeScanned(
            CameraScannerView view,
            String result,
            CodeType codeType,
            List resultPoints,
            SizeF imageSize,
            boolean scaled
    ) {
        VisualizationInfo visualizationInfo;
        String tag;

        // A detached view only logs. Nothing is written to debuggerView in this case.
        if (!view.isAttachedToWindow()) {
            String str = view.logTag;
            Logger.log(
                    str,
                    "processScannedResult(): isAttached=" + view.isAttachedToWindow(),
                    0,
                    false,
                    12
            );
        } else if (view.viewSize.getWidth() == 0.0F || view.viewSize.getHeight() == 0.0F) {
            tag = view.logTag;
            Logger.log(
                    tag,
                    "processScannedResult(): not visualized, ignore: " + result,
                    0,
                    false,
                    12
            );
            view.appendDebugText("no preview info. ignore");
        } else {
            float widthRatio, heightRatio;
            SizeF previewInfo = view.viewSize;
            SizeF resultSize;
            // In portrait the ratios are taken as height over width.
            if (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                float previewRatio = previewInfo.getHeight() / previewInfo.getWidth();
                float resultRatio = imageSize.getHeight() / imageSize.getWidth();
                float ratioDiff = (previewRatio - resultRatio);

                // A positive difference means the preview is relatively taller than the image.
                // fitWidthOffset then scales the image to the preview height and reports the width
                // that overflows. For example, preview 1080x2160 and image 480x640 give a scale of
                // 2160/640 = 3.375 and an offset of (480*3.375 - 1080, 0) = (540, 0). When the
                // ratios are equal the offset stays 0 x 0.
                if (ratioDiff > 0.0F) {
                    resultSize = view.fitWidthOffset(
                            imageSize,
                            previewInfo
                    );
                } else if (ratioDiff < 0.0F) {
                    resultSize = view.fitHeightOffset(
                            imageSize,
                            previewInfo
                    );
                } else resultSize = new SizeF(0.0F, 0.0F);
            } else {
                // In landscape the ratios are width over height, so the two fit helpers are chosen
                // the other way round from the portrait branch.
                float previewRatio = previewInfo.getWidth() / previewInfo.getHeight();
                float resultRatio = imageSize.getWidth() / imageSize.getHeight();
                float ratioDiff = (previewRatio - resultRatio);

                if (ratioDiff > 0.0F) {
                    resultSize = view.fitHeightOffset(
                            imageSize,
                            previewInfo
                    );
                } else if (ratioDiff < 0.0F) {
                    resultSize = view.fitWidthOffset(
                            imageSize,
                            previewInfo
                    );
                } else resultSize = new SizeF(0.0F, 0.0F);
            }

            // Adding the overflow back gives one uniform scale for the cropped axis. In the
            // example above, widthRatio = (1080+540)/480 = 3.375 and heightRatio = 2160/640 =
            // 3.375.
            widthRatio = (previewInfo.getWidth() + resultSize.getWidth()) / imageSize.getWidth();
            heightRatio = (previewInfo.getHeight() + resultSize.getHeight()) / imageSize.getHeight();
            PointF scale = new PointF(widthRatio, heightRatio);

            // Kotlin's collectionSizeOrDefault uses the list's size as the initial capacity.
            ArrayList adjustedPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(
                    resultPoints,
                    10
            ));

            // Each element must be a PointF, or this cast throws. Half the overflow is subtracted
            // because the preview crops evenly on both sides. In the example, image point (240,
            // 320) maps to (240*3.375 - 270, 1080) = (540, 1080), the preview's center.
            for (PointF element : (List<PointF>) resultPoints) {
                float previewPointX = element.x * scale.x - resultSize.getWidth() / 2;
                float previewPointY = element.y * scale.y - resultSize.getHeight() / 2;
                PointF adjustedPoint = new PointF(
                        previewPointX,
                        previewPointY
                );
                adjustedPoints.add(adjustedPoint);
            }

            // convertVisualizationInfo: fewer than two located points cannot be visualized
            if (adjustedPoints.size() < 2) {
                String str = view.logTag;

                Logger.log(
                        str,
                        "convertVisualizationInfo: Ignore result with located points < 2.",
                        0,
                        false,
                        12
                );
                visualizationInfo = null;
            } else {
                List cornerPoints = adjustedPoints;
                // With three or more points, only the first three are kept and a computed fourth
                // is added. For example, (0,0), (10,0) and (10,10) give (0-10+10, 0-0+10) =
                // (0,10). With exactly two points, the list stays at two.
                if (adjustedPoints.size() >= 3) {
                    // the fourth corner completes the parallelogram spanned by the first three points
                    float dx = (((PointF) adjustedPoints.get(0)).x - ((PointF) adjustedPoints.get(1)).x) + ((PointF) adjustedPoints.get(2)).x;
                    float dy = (((PointF) adjustedPoints.get(0)).y - ((PointF) adjustedPoints.get(1)).y) + ((PointF) adjustedPoints.get(2)).y;
                    PointF[] itemsToAdd = new PointF[]{(PointF) adjustedPoints.get(0), (PointF) adjustedPoints.get(1), (PointF) adjustedPoints.get(2), new PointF(dx, dy)};
                    cornerPoints = CollectionsKt.listOf(itemsToAdd);
                }

                // Copies the corners into new PointF instances, so VisualizationInfo does not
                // share point objects with adjustedPoints.
                ArrayList copiedPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(cornerPoints, 10));
                for (PointF it : (List<PointF>) cornerPoints) {
                    float curX = it.x;
                    float curY = it.y;
                    PointF point = new PointF(curX, curY);
                    copiedPoints.add(point);
                }

                Pair pairs;

                // Four corners is the only possible count other than two here, because the branch
                // above always produces four from three or more points.
                if (copiedPoints.size() == 4) {
                    // Starts left and top at Float.MAX_VALUE and right and bottom at 0, then
                    // widens them to the corners' bounding box.
                    RectF rect = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, 0.0F, 0.0F);
                    for (PointF cur : (List<PointF>) copiedPoints) {
                        if (rect.left > cur.x) {
                            rect.left = cur.x;
                        }
                        if (rect.top > cur.y) {
                            rect.top = cur.y;
                        }
                        if (rect.right < cur.x) {
                            rect.right = cur.x;
                        }
                        if (rect.bottom < cur.y) {
                            rect.bottom = cur.y;
                        }
                    }
                    // Padding is a third of the box width, capped at maxInset. At density 3, for
                    // example, maxInset is 108 px, so a 600 px wide box gets 108 px and a 90 px
                    // wide box gets 30 px.
                    float dx = Math.min(rect.width() / 3.0F, view.maxInset);

                    boolean is2DCodeType;
                    // The 2D codes (QR, Data Matrix, MaxiCode, PDF417) get the 1.35 ratio; a code
                    // type added without a case here throws.
                    switch (codeType) {
                        case QR_CODE:
                        case DATA_MATRIX:
                        case MAXICODE:
                        case PDF_417:
                            is2DCodeType = true;
                            break;
                        case CODABAR:
                        case CODE_128:
                        case CODE_39:
                        case EAN_13:
                        case EAN_8:
                        case ITF:
                        case RSS_14:
                        case RSS_EXPANDED:
                        case UPC_A:
                        case UPC_E:
                        case UPC_EAN_EXTENSION:
                            is2DCodeType = false;
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    float ratio;

                    // The ratio is passed to VisualizationInfo as its third argument. It is 1.35
                    // for 2D types and 1.15 for linear ones.
                    if (is2DCodeType) {
                        ratio = 1.35F;
                    } else {
                        ratio = 1.15F;
                    }
                    // A negative inset grows the rectangle by dx on every side, width and height
                    // alike.
                    rect.inset(-dx, -(dx));
                    Float scaleRatio = ratio;
                    pairs = new Pair(rect, scaleRatio);
                } else {
                    // With only two points, the box spans them and the padding is based on its
                    // longer side. The vertical padding is 1.5 times the horizontal padding. For
                    // example, (100,500) and (400,510) give padding min(300/3, maxInset) = 100, so
                    // the rectangle becomes (0,350)-(500,660) when maxInset is above 100.
                    float left = Math.min(((PointF) copiedPoints.get(0)).x, ((PointF) copiedPoints.get(1)).x);
                    float top = Math.min(((PointF) copiedPoints.get(0)).y, ((PointF) copiedPoints.get(1)).y);
                    float right = Math.max(((PointF) copiedPoints.get(0)).x, ((PointF) copiedPoints.get(1)).x);
                    float bottom = Math.max(((PointF) copiedPoints.get(0)).y, ((PointF) copiedPoints.get(1)).y);
                    RectF rect = new RectF(left, top, right, bottom);

                    float inset = -Math.min(Math.max(right - left, bottom - top) / 3.0F, view.maxInset);
                    rect.inset(inset, 1.5F * inset);
                    // The two-point case always uses 1.15, whatever the code type.
                    Float scaleRatio = 1.15F;
                    pairs = new Pair(rect, scaleRatio);
                }

                visualizationInfo = new VisualizationInfo((RectF) pairs.getFirst(),
                        copiedPoints, ((Number) pairs.getSecond()).floatValue());
            }

            if (visualizationInfo != null) {
                // The highlighter is posted to the view's handler, so AreaHighlighter runs on the
                // view's UI thread and not in the caller's thread.
                view.getHandler().post(new AreaHighlighter(view, visualizationInfo, scaled, result));
            } else {
                tag = view.logTag;
                Logger.log(
                        tag,
                        "processScannedResult(): not visualized, ignore: " + result,
                        0,
                        false,
                        12
                );
                view.appendDebugText("not visualized. ignore");
            }
        }
    }

    /**
     * カメラのプレビューViewの紐付け
     */
    public final void resumeScanning() {
        // Camera startup is attempted only while cameraHandle is null. Resetting the viewfinder
        // and re-enabling imageAnalyzer happen on every call.
        if (cameraHandle == null) {
            // Returns null when no LifecycleOwner is set on this view tree. The camera is then not
            // started, but the viewfinder reset and analyzer enabling below still run.
            LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
            if (lifecycleOwner == null) {
                Log.e(
                        logTag,
                        "startCamera(): No LifecycleOwner found."
                );
            } else {
                final Context appContext = getContext();
                Objects.requireNonNull(appContext);

                ListenableFuture<ProcessCameraProvider> cameraInitializedFuture =
                        ProcessCameraProvider.getInstance(appContext);

                // CameraStarter runs on the main thread once the provider future completes. It
                // receives this view, the lifecycle owner and previewView.
                CameraStarter cameraStarter = new CameraStarter(
                        cameraInitializedFuture,
                        this,
                        lifecycleOwner,
                        previewView
                );

                Executor executor = ContextCompat.getMainExecutor(getContext());
                cameraInitializedFuture.addListener(
                        cameraStarter,
                        executor
                );
            }
        }

        resetViewFinder();
        // Copied to a local once, so the null check and the call use the same reference.
        ImageAnalyzer analyzer = this.imageAnalyzer;
        if (analyzer != null) {
            analyzer.setEnabled(true);
        }

    }

    public final String getPrompt() {
        return (String) promptDelegate.getValue(this, promptDelegates[0]);
    }

    public final List<CodeType> getScannableCodeTypes() {
        // An unchecked cast from the wildcard list to List<CodeType>.
        return (List<CodeType>) this.scannableCodeTypes;
    }

    public final ScannedContentProcessor getScannedContentProcessor() {
        return this.scannedContentProcessor;
    }

    /**
     * Scales the image so its height matches the preview height. It returns the width by which the
     * scaled image exceeds the preview, with a height offset of 0. The result can be negative if
     * the scaled image is narrower than the preview.
     */
    public final SizeF fitWidthOffset(SizeF resultSize, SizeF previewSize) {
        float widthRatio = previewSize.getHeight() / resultSize.getHeight();
        float resizeHeight = resultSize.getWidth() * widthRatio;
        return new SizeF(resizeHeight - previewSize.getWidth(), 0.0F);
    }

    /**
     * Scales the image so its width matches the preview width. It returns the height by which the
     * scaled image exceeds the preview, with a width offset of 0.
     */
    public final SizeF fitHeightOffset(SizeF resultSize, SizeF previewSize) {
        float heightRatio = previewSize.getWidth() / resultSize.getWidth();
        float resizeHeight = resultSize.getHeight() * heightRatio;
        return new SizeF(0.0F, resizeHeight - previewSize.getHeight());
    }

    public final void resetViewFinder() {
        isIdle = true;
        // Animates the frame back to zero translation, then runs DeferredAction(this, 0) when the
        // animation ends.
        scanFrame
                .animate()
                .translationX(0.0F)
                .translationY(0.0F)
                .withEndAction(
                        new DeferredAction(
                                this,
                                0
                        )
                )
                .start();
        // Path.rewind empties the highlight path but keeps its storage. postInvalidate asks for a
        // redraw and can be called from outside the UI thread.
        highlightView.path.rewind();
        highlightView.postInvalidate();
    }

    @SuppressLint({"SetTextI18n"})
    public final void appendDebugText(String text) {
            CharSequence oldText = debuggerView.getText();
            // Each call adds a newline before the text, so the first line follows an empty line
            // when the panel started empty. The text only grows and is never trimmed here.
            debuggerView.setText(oldText + "\n" +  text);
    }

    public final void setPrompt(String prompt) {
        promptDelegate.setValue(
                this,
                promptDelegates[0],
                (Object) prompt
        );
    }

    public final void setScannableCodeTypes(List<? extends CodeType> codeTypes) {
        // Stores the caller's list reference as is, so later changes to that list show through
        // getScannableCodeTypes.
        this.scannableCodeTypes = codeTypes;
    }

    public final void setScannedContentProcessor(ScannedContentProcessor processor) {
        this.scannedContentProcessor = processor;
    }
}
