/*
 * Robolectric tests of InvoiceRefundActivity's claim flow, opened with an empty Intent as a
 * logged-in user. A content provider registered under the MediaStore authority records the path it
 * is called with and returns a fixed media uri, which the camera intent must carry. open() waits
 * until the account label has been filled in. photograph() writes a real JPEG at the recorded path
 * and reports RESULT_OK. The user name saved before open() decides which account and server answer
 * the tests expect: bank card, fuel card, no account, or a claim answered with no body.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.StrictModeScreen;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.misanor.youbangbang.Views.clickInDialog;
import static com.misanor.youbangbang.Views.dialogText;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E5: reimbursing the monthly limit against an invoice (opened as LoginActivity opens it, with no extras). */
@RunWith(RobolectricTestRunner.class)
public class InvoiceRefundActivityTest {

    /**
     * Runs before each test, so every screen starts logged in and finds the media provider in
     * place.
     */
    @Before
    public void login() {
        // Tests that need a different account overwrite this name after login() and before open().
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        // Registers MediaScanner under MediaStore.AUTHORITY, so calls the screen makes to that
        // authority reach the provider below.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @Rule
    public final StrictModeScreen strictMode = new StrictModeScreen();

    /**
     * The device's media store: Android has it scan the file a pre-Android-11 app names as the
     * camera's output and hands the camera the media uri of that file.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Holds the arg of the latest call(). It is static so photograph() can read it after the
         * screen has made the call. It is null until a call arrives and carries over between tests
         * in the same process.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only the arg is kept; method and extras are ignored, so every call returns the same
            // uri.
            scanned = arg;
            Bundle out = new Bundle();
            // photograph() asserts that the camera's output extra equals this uri.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created.
            return true;
        }

        /**
         * The remaining operations do nothing: query, getType and insert return null, and delete
         * and update report 0 rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * setup() takes the activity through create, start and resume.
     */
    private static InvoiceRefundActivity open() throws Exception {
        InvoiceRefundActivity activity = Robolectric.buildActivity(InvoiceRefundActivity.class, new Intent()).setup().get();
        // The account label first shows the selection prompt and changes only when the account has
        // loaded. Without this wait, the tests would read the prompt.
        Wait.until(() -> !text(activity, R.id.invoice_number_tv).equals("请选择报销方式"));
        return activity;
    }

    /** Takes the invoice photo: the camera writes a picture into the file the screen names. */
    private static void photograph(InvoiceRefundActivity activity) throws Exception {
        // Clicking capture must start the camera for a result; otherwise receiveResult below would
        // have no started intent to answer.
        activity.findViewById(R.id.invoice_capture_ib).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // Ties the camera's target to the uri MediaScanner returned for the path the screen named.
        assertEquals("content://media/external/images/media/1", camera.getParcelableExtra("output").toString());
        // The photo is written to the very path the screen passed to the provider, so the screen
        // finds it there afterwards.
        File photo = new File(MediaScanner.scanned);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64x48 bitmap compressed as JPEG at quality 90 gives a decodable image file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Data is null, so the screen can only learn of the photo through the file it named.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Bank-card account with 300 entered: the claim is accepted, closing the dialog finishes the
     * screen, and the wallet screen is started.
     */
    @Test
    public void reimbursesToTheBankCardWithThePhotoOfTheInvoice() throws Exception {
        InvoiceRefundActivity activity = open();
        assertEquals("银行卡 (1234)", text(activity, R.id.invoice_number_tv));
        ((EditText) activity.findViewById(R.id.invoice_money_tv2)).setText("300");
        photograph(activity);
        activity.findViewById(R.id.invoice_baoxiao_btn).performClick();
        Wait.until(() -> dialogText().contains("报销申请已提交，审核通过后转入您的账户"));
        clickInDialog("关闭");
        assertTrue(activity.isFinishing());
        // The wallet is only started once the dialog is closed.
        assertEquals(MyWallet2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Order matters here. The first submit has no photo yet, so it is refused for that reason. The
     * amount check is reached only once the photo exists.
     */
    @Test
    public void aBankCardClaimNeedsThePhotoAndAnAmountWithinTheLimit() throws Exception {
        InvoiceRefundActivity activity = open();
        EditText amount = (EditText) activity.findViewById(R.id.invoice_money_tv2);
        amount.setText("300");
        View submit = activity.findViewById(R.id.invoice_baoxiao_btn);
        submit.performClick();
        assertTrue(dialogText().contains("没有发票图片，请重新拍照。"));
        photograph(activity);
        // 300 passes, as the first test shows, and 600 is refused, so the limit lies somewhere
        // between them.
        amount.setText("600");
        submit.performClick();
        assertTrue(dialogText().contains("你输入的金额不在可用范围内，请重新输入。"));
        // A refused amount is cleared from the field.
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void withNoAccountNothingIsClaimed() throws Exception {
        // Under this user name the screen finds no account to pay into.
        UserUtils.saveUserName("13800000000");
        InvoiceRefundActivity activity = open();
        assertEquals("当前帐号为空", text(activity, R.id.invoice_number_tv));
        activity.findViewById(R.id.invoice_baoxiao_btn).performClick();
        // Without an account, the submit asks the user to bind a bank card instead of sending a
        // claim.
        assertTrue(dialogText().contains("请绑定银行卡用于提现款打入~"));
    }

    @Test
    public void aFuelCardClaimIsInWholeHundredsWithoutAPhoto() throws Exception {
        // Under this user name the account is a fuel card, which hides the photo row.
        UserUtils.saveUserName("13700000000");
        InvoiceRefundActivity activity = open();
        assertEquals("加油卡 (4567)", text(activity, R.id.invoice_number_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.invoice_capture_ll1).getVisibility());
        EditText amount = (EditText) activity.findViewById(R.id.invoice_oilcard_money_et);
        amount.setText("250");
        // The toast is checked straight after setText, so the whole-hundreds rule runs on text
        // change, not on submit.
        assertEquals("输入的钱只能是100的整数倍", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.invoice_baoxiao_btn).performClick();
        // Submitting 250 resets the field to 0.00 rather than sending the claim.
        assertEquals("0.00", amount.getText().toString());
        activity.findViewById(R.id.minus_sign).performClick();
        activity.findViewById(R.id.minus_sign).performClick();
        activity.findViewById(R.id.minus_sign).performClick();
        // After three presses of minus_sign the field reads 300, a whole hundred, which is then
        // submitted.
        assertEquals("300", amount.getText().toString());
        activity.findViewById(R.id.invoice_baoxiao_btn).performClick();
        Wait.until(() -> dialogText().contains("报销申请已提交"));
        // Unlike the bank-card claim, an accepted fuel-card claim keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCancelledCameraLeavesNoPhotoToClaimWith() throws Exception {
        InvoiceRefundActivity activity = open();
        ((EditText) activity.findViewById(R.id.invoice_money_tv2)).setText("300");
        activity.findViewById(R.id.invoice_capture_ib).performClick();
        // The camera is cancelled and no file is written, so the screen must not count the named
        // file as a photo.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.invoice_baoxiao_btn).performClick();
        assertTrue(dialogText().contains("没有发票图片，请重新拍照。"));
    }

    @Test
    public void theLoadingStaysUpUntilTheClaimIsAnswered() throws Exception {
        InvoiceRefundActivity activity = open();
        ((EditText) activity.findViewById(R.id.invoice_money_tv2)).setText("300");
        photograph(activity);
        activity.findViewById(R.id.invoice_baoxiao_btn).performClick();
        // Checked at once after the click, before any answer, so the progress dialog is shown
        // while the request is in flight.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waiting for the answer keeps the request from outliving the test.
        Wait.until(() -> dialogText().contains("报销申请已提交"));
    }

    @Test
    public void aClaimAnsweredWithNoBodyLeavesTheScreenAsItWas() throws Exception {
        // Under this user name the claim's answer has no body.
        UserUtils.saveUserName("13900000017");
        InvoiceRefundActivity activity = open();
        ((EditText) activity.findViewById(R.id.invoice_money_tv2)).setText("300");
        photograph(activity);
        activity.findViewById(R.id.invoice_baoxiao_btn).performClick();
        // The loading dialog is hidden even though no answer body came.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The entered amount stays and the screen stays open, so nothing acts on the empty answer.
        assertEquals("300", text(activity, R.id.invoice_money_tv2));
        assertFalse(activity.isFinishing());
    }
}
