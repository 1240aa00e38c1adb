/*
 * Robolectric tests that send the "upload-image" bridge command to a toolbar page through
 * UrlRouter and then play the user's part by answering each intent the activity starts: the
 * gallery pick, the camera capture and the cropper. Setup registers the shared test activity,
 * opens a /profile page, reports it loaded and starts a StubServer with upload endpoints that
 * record what arrives. The upload answers from another thread, so feedback polls the main looper
 * and the web view's last evaluated JavaScript until the expected hash appears. Each test checks
 * what reached the server and what the page was told.
 */
package app.bridge;

import static app.bridge.WebMessageHandlerTest.idle;
import static app.bridge.WebMessageHandlerTest.idleRouter;
import static app.bridge.WebMessageHandlerTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;

import app.bottombar.ToolbarFragment;
import app.network.ApiClient;
import common.UrlConstants;
import config.WebConfig;
import dialogs.MessageDialog;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebui.EleWebView;
import stubserver.StubServer;
import stubserver.UploadEndpoints;
import url.routing.UrlRouter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** "upload-image" from a page: permissions, gallery or camera, the cropper, the upload to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    WebMessageHandlerTest.TestActivity activity;
    ToolbarFragment page;
    StubServer server;
    UploadEndpoints endpoints;

    @Before
    public void startActivity() throws Exception {
        // The test activity is registered with the shadow package manager and given AppTheme,
        // which the appcompat dialogs and widgets need before Robolectric can build and show them.
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.name = WebMessageHandlerTest.TestActivity.class.getName();
        info.packageName = app.getPackageName();
        info.theme = R.style.AppTheme;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        // Set before the activity is built, so pages created during setup resolve their paths
        // against this base.
        WebConfig.baseUrl = "http://127.0.0.1:8080";
        activity = Robolectric.buildActivity(WebMessageHandlerTest.TestActivity.class).setup().get();
        page = WebMessageHandlerTest.toolbarPage("/profile");
        activity.createAndSetContainerFragment(page);
        // Commits the container fragment's transaction, then reports the page as loaded, so
        // commands are routed to a page in its finished state.
        idle();
        WebMessageHandlerTest.pageFinished(web(page));
        // The server starts after the page exists; endpoints.uploads collects every upload it
        // stores, in arrival order.
        server = StubServer.start();
        endpoints = new UploadEndpoints().register(server);
    }

    @After
    public void stop() {
        server.stop();
        // Resets the ApiClient default headers so a token set in one test, as auth-changed does in
        // the first, cannot reach the next.
        ApiClient.defaultHeaders = new LinkedHashMap<>();
    }

    boolean send(String command, String json) {
        // The JSON is URI-encoded as the last path segment after the route prefix; routeUrl
        // returns whether a handler took the command, and idleRouter then runs the work it posted.
        boolean handled = UrlRouter.routeUrl(UrlConstants.ROUTE_PREFIX + command + "/" + Uri.encode(json), web(page));
        idleRouter();
        return handled;
    }

    boolean upload(String path, String hash) {
        // baseUrl() ends with a slash, since answers read baseUrl() + "uploads/0", so path must
        // not start with one; size 100 is the maximum dimension the upload is scaled to, and the
        // hash picks out this upload's feedback.
        return send("upload-image", "{\"uploading-url\":\"" + server.baseUrl() + path + "\",\"size\":100,\"hash\":\"" + hash + "\"}");
    }

    static void grant(String... permissions) {
        // Only the listed permissions are granted; a test that calls nothing here runs with all of
        // them denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void writePicture(Uri uri, int width, int height) throws Exception {
        // A solid blue picture compressed as PNG, where the quality argument has no effect;
        // writing through the content resolver works for both file URIs and FileProvider content
        // URIs.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The user's crop: the stand-in cropper runs on the intent the page's activity started, with the chosen window. */
    ShadowActivity cropTo(Rect window) {
        // Takes the latest intent started for a result and insists it is the cropper's, so a
        // missing or different intent fails here.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        ((CropImageOptions) crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_OPTIONS"))
                .initialCropWindowRectangle = window;
        // Creating the cropper with the altered intent makes it crop and finish; its result is
        // then delivered to the page's activity as if the cropper had returned.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get());
        assertEquals(Activity.RESULT_OK, cropper.getResultCode());
        shadowOf(activity).receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        return cropper;
    }

    /** Picks a 400x300 picture from the gallery and crops it to its upper 400x200. */
    void pickAndCrop() throws Exception {
        // With only the storage read permission granted, the gallery pick is started directly,
        // without the chooser shown in the second test.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picture is written to the cache directory and handed back as the pick's data URI.
        Uri picture = Uri.fromFile(new java.io.File(activity.getCacheDir(), "gallery.png"));
        writePicture(picture, 400, 300);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The 2:1 window is what makes the upload 100x50: 400/4 = 100 wide and 200/4 = 50 high.
        cropTo(new Rect(0, 0, 400, 200));
    }

    /** The page's feedback for the upload, once the upload thread has answered. */
    JSONObject feedback(String hash) throws Exception {
        EleWebView web = web(page);
        // Up to 200 rounds of 50 ms, about ten seconds; each round first idles the router so a
        // posted answer reaches the web view.
        for (int i = 0; i < 200; i++) {
            idleRouter();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains("\"hash\":\"" + hash + "\"")) {
                // The payload runs from the first brace to the last, dropping the JavaScript call
                // around it.
                return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no feedback for " + hash);
    }

    /**
     * Sorted by natural order so the key list can be compared without depending on JSONObject's
     * iteration order.
     */
    static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        keys.sort(null);
        return keys;
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedDownsampledAndUploadedAndThePageGetsTheServersAnswer() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The token given here is the apiToken the server records with the upload.
        assertTrue(send("auth-changed", "{\"token\":\"tk-1\"}"));
        assertTrue(upload("uploads", "u1"));
        pickAndCrop();

        JSONObject answer = feedback("u1");
        assertEquals(1, endpoints.uploads.size());
        UploadEndpoints.Upload stored = endpoints.uploads.get(0);
        assertEquals("image/jpeg", stored.contentType);
        assertEquals("tk-1", stored.apiToken);
        assertTrue(stored.name, stored.name.startsWith("selected_image_"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(stored.data));
        assertEquals(100, image.getWidth()); // the 400x200 crop, downsampled by 4 to the max dimension 100
        assertEquals(50, image.getHeight());
        // The page gets the stored byte count, not the 100 the command sent.
        assertEquals(stored.data.length, answer.getInt("size"));
        // The first stored upload is served at index 0.
        assertEquals(server.baseUrl() + "uploads/0", answer.getString("url"));
        assertEquals(stored.filename, answer.getString("name"));
    }

    @Test
    public void withBothSourcesAllowedTheChooserOffersThemAndTheCameraTakesThePictureIntoTheFileProviderFile() throws Exception {
        // With the camera and write permissions also granted, the command opens a chooser instead
        // of the gallery.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertTrue(upload("uploads", "c1"));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = chooser.getListView();
        assertEquals(Arrays.asList("Choose from the library", "Take a photo"),
                Arrays.asList(items.getAdapter().getItem(0).toString(), items.getAdapter().getItem(1).toString()));
        chooser.dismiss(); // closed without a choice: the page gets an empty answer
        idle();
        // Only event and hash come back, so no url, size or name reach the page.
        assertEquals(Arrays.asList("event", "hash"), keys(feedback("c1")));

        assertTrue(upload("uploads", "c2"));
        chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is "Take a photo".
        shadowOf(chooser.getListView()).performItemClick(1);
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write into a content URI under the app's FileProvider authority;
        // writePicture fills it as the camera would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".espwebappbase.fileprovider", output.getAuthority());
        writePicture(output, 300, 300);
        // No result data is passed, since the picture is already at the EXTRA_OUTPUT URI.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The cropper gets the camera's picture through the FileProvider.
        Uri cropped = ((com.canhub.cropper.CropImage.ActivityResult) cropTo(null).getResultIntent()
                .getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")).getUriContent();
        // With no crop window given, the cropped file keeps the picture's full 300-pixel width.
        assertEquals(300, ImageIO.read(new java.io.File(cropped.getPath())).getWidth());
    }

    @Test
    public void withoutPermissionTheSettingsDialogShowsAndThePageGetsAnEmptyAnswer() throws Exception {
        assertFalse(send("upload-image", "{\"size\":100}")); // no uploading URL: not handled
        // No permission was granted in this test, so the upload is refused and the page still gets
        // its hash-only answer.
        assertTrue(upload("uploads", "d1"));
        assertEquals(Arrays.asList("event", "hash"), keys(feedback("d1")));
        // The settings prompt is a MessageDialog fragment found under the activity's dialog tag.
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag(activity.dialogFragmentTag);
        assertEquals("Permission required", dialog.title);
        List<View> buttons = new ArrayList<>();
        WebMessageHandlerTest.collect(dialog.requireDialog().getWindow().getDecorView(), Button.class, buttons);
        // Buttons are collected in view-tree order, and the second is Settings.
        assertEquals("Settings", ((Button) buttons.get(1)).getText().toString());
        buttons.get(1).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's details page through a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void aServerErrorGivesThePageAnEmptyAnswer() throws Exception {
        // /broken answers 500 with a JSON error, in place of the recording upload endpoint.
        server.handle("/broken", ex -> StubServer.reply(ex, 500, "application/json", "{\"error\":\"disk full\"}"));
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(upload("broken", "e1"));
        pickAndCrop();
        assertEquals(Arrays.asList("event", "hash"), keys(feedback("e1")));
        // The failed upload is never recorded by the upload endpoints.
        assertTrue(endpoints.uploads.isEmpty());
    }
}
