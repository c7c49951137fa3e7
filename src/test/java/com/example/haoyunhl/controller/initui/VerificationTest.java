/*
 * Robolectric tests that drive the account and verification screens from start to finish. Each
 * test signs in with its own mobile number, builds a screen, fills its fields, attaches a picture
 * through the PhotoHelper round trip, submits, and then checks the toast, a fresh copy of the
 * screen, or the server's record. The static helpers pickPhoto and sheetItem are package-visible
 * so other tests can play the same photo and action-sheet steps. Waiting, clicking, typing and
 * signing in come from AppTestCase.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.CargoOwnerDealTest;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.RpcHttp;
import com.example.haoyunhl.widget.DeleteEditTextFour;
import com.example.haoyunhl.widget.NormalButton;
import com.example.haoyunhl.widget.NormalEditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerificationTest extends AppTestCase {

    /**
     * Runs before every test. It grants the camera and storage permissions on the application's
     * shadow so that screens which check them go straight on to the photo flow.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass of it. Otherwise the cast
     * fails.
     */
    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The account screen once the profile has arrived. */
    private static AccountActivity openAccount(String mobile) throws Exception {
        // setup() takes the activity through create, start and resume. waitFor then holds until
        // the phone field shows the given number, which is the sign that the profile has been
        // loaded.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> shown(account, R.id.myphone).equals(mobile));
        return account;
    }

    /** Plays the photo screen that the screen started: the album hands in a picture, its answer goes back. */
    static void pickPhoto(Activity screen) throws Exception {
        // Takes the next intent the screen started for a result, which uses it up. The screen's
        // click must have launched PhotoHelper just before this call, and the assertion checks
        // that it did.
        Intent toPhoto = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoHelper.class.getName(), toPhoto.getComponent().getClassName());
        PhotoHelper photo = Robolectric.buildActivity(PhotoHelper.class, toPhoto).setup().get();
        // Writes a real 40×30 PNG to a temporary file so the URI handed back points to content
        // that decodes as an image.
        File picture = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // PhotoHelper has itself started an album picker for a result. That request is answered
        // with RESULT_OK and the file's URI.
        Intent album = shadowOf(photo).getNextStartedActivityForResult().intent;
        shadowOf(photo).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(photo.isFinishing());
        // Passes PhotoHelper's own result code and intent back to the original screen as the
        // answer to toPhoto. This closes the round trip.
        shadowOf(screen).receiveResult(toPhoto, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
    }

    /** Clicks an item of the action sheet that is showing. */
    static void sheetItem(String text) {
        // Takes the most recently shown dialog, so the action sheet must be the last dialog
        // opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText((ViewGroup) sheet.getWindow().getDecorView(), text);
        // Idling the main looper runs the work the click posted before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first and clicks the first TextView whose text matches exactly; buttons count
     * too, since Button extends TextView. On a match in this group it returns performClick's
     * result. A nested search that returns false lets the loop try later siblings. The method
     * answers false when nothing matches.
     */
    private static boolean clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child.performClick();
            }
            if (child instanceof ViewGroup && clickText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void companyNameShowsWhenAccountIsReopened() throws Exception {
        signIn("13908000031", "1");
        AccountActivity account = openAccount("13908000031");
        // The company row opens UpdateUserUnitNameActivity. The assertion checks the class before
        // the test builds that screen from the same intent.
        click(account, R.id.userunit);
        Intent toUnit = nextStarted();
        assertEquals(UpdateUserUnitNameActivity.class.getName(), toUnit.getComponent().getClassName());
        UpdateUserUnitNameActivity unit = Robolectric.buildActivity(UpdateUserUnitNameActivity.class, toUnit).setup().get();
        ((DeleteEditTextFour) unit.findViewById(R.id.userUnitNameText)).SetValue("好运航运公司");
        click(unit, R.id.saveData);
        // Saving finishes the edit screen, so finishing marks the end of the save.
        waitFor(unit::isFinishing);

        // A new AccountActivity instance has to reload the profile, so the company name it shows
        // came back from the server.
        AccountActivity again = openAccount("13908000031");
        assertEquals("好运航运公司", shown(again, R.id.mycompony));
    }

    @Test
    public void realNameSubmittedWithPhotoShowsPending() throws Exception {
        signIn("13908000032", "2");
        AccountActivity account = openAccount("13908000032");
        click(account, R.id.userauth);
        Intent toAuth = nextStarted();
        IdentityAuthActivity auth = Robolectric.buildActivity(IdentityAuthActivity.class, toAuth).setup().get();
        // Before any submission, the info label shows the call to verify.
        assertEquals("去认证", shown(auth, R.id.txtAuthInfo));

        type(auth, R.id.nameText, "张三");
        type(auth, R.id.idNoText, "42010619900101123X");
        click(auth, R.id.submit);
        // Asserted at once, without a wait, so the missing-photo check runs synchronously inside
        // the click.
        assertEquals("请上传身份证照片!", ShadowToast.getTextOfLatestToast());

        click(auth, R.id.idImage);
        pickPhoto(auth);
        // waitFor may evaluate this condition several times, and each evaluation clicks submit
        // again. Submitting is therefore repeated until the success toast appears, instead of
        // relying on one click landing after the picked photo has been taken up.
        waitFor(() -> {
            click(auth, R.id.submit);
            return "提交成功,请等待审核!".equals(ShadowToast.getTextOfLatestToast());
        });

        // A second account screen opens a new IdentityAuthActivity, which must now show the
        // under-review label and hide the submit button.
        click(openAccount("13908000032"), R.id.userauth);
        IdentityAuthActivity reopened = Robolectric.buildActivity(IdentityAuthActivity.class, nextStarted()).setup().get();
        assertEquals("审核中", shown(reopened, R.id.txtAuthInfo));
        assertEquals(View.GONE, reopened.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void realNameRulesOfTheServer() throws Exception {
        signIn("13908000033", "2");
        // Built as UserAuthActivity but held as IdentityAuthActivity, which compiles only because
        // the first is a subtype of the second. The screen is opened with review set to "0".
        IdentityAuthActivity auth = Robolectric.buildActivity(UserAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAuthActivity.class).putExtra("review", "0")).setup().get();
        type(auth, R.id.nameText, "");
        click(auth, R.id.submit);
        // The empty name is reported immediately, but the malformed ID number is only waited for,
        // so that rejection arrives asynchronously after the request.
        assertEquals("\"真实姓名\"不能为空!", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.nameText, "李四");
        type(auth, R.id.idNoText, "12345");
        click(auth, R.id.submit);
        waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(auth, R.id.idNoText, "420106199001011234");
        click(auth, R.id.submit);
        waitFor(() -> "提交成功,请等待审核!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void companyLicenceSubmittedShowsPending() throws Exception {
        signIn("13908000034", "1");
        CompanyAuthActivity company = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        // Waits for the unverified label, which shows that the screen's status load has finished
        // before submit is tried.
        waitFor(() -> shown(company, R.id.txtAuthInfo).equals("未认证"));
        click(company, R.id.submit);
        assertEquals("请上传营业执照!", ShadowToast.getTextOfLatestToast());

        // The upload tile opens an action sheet. Choosing the album item leads to PhotoHelper,
        // which pickPhoto then plays.
        click(company, R.id.upload_img);
        sheetItem("相册");
        pickPhoto(company);
        // Submits repeatedly until the activity finishes itself. The success toast is checked only
        // after that.
        waitFor(() -> {
            click(company, R.id.submit);
            return company.isFinishing();
        });
        assertEquals("提交成功,请等待审核!", ShadowToast.getTextOfLatestToast());

        CompanyAuthActivity again = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        waitFor(() -> shown(again, R.id.txtAuthInfo).equals("审核中"));
    }

    @Test
    public void shipCertificateSubmittedWaitsForReview() throws Exception {
        signIn("13908000036", "2");
        // These extras supply the ship id, the ship name, the owner's name and the ID number that
        // BoatAuthActivity sends with the certificate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoatAuthActivity.class).putExtra("ship_id", "ship-8036")
                .putExtra("ship_name", "好运8036").putExtra("user_name", "赵六").putExtra("id_card", "420106199001011234");
        BoatAuthActivity boat = Robolectric.buildActivity(BoatAuthActivity.class, intent).setup().get();
        click(boat, R.id.upload_img);
        sheetItem("相册");
        pickPhoto(boat);
        waitFor(() -> {
            click(boat, R.id.submit_btn);
            return boat.isFinishing();
        });
        assertEquals("船舶认证上传成功！", ShadowToast.getTextOfLatestToast());
        // Reads the stored record straight from the server with RpcHttp. The review flag must be
        // "1" and the owner name must be the one passed in the extras.
        JSONObject auth = new JSONObject(new RpcHttp().post(APIAdress.ShipAuthClass, APIAdress.GetShipAuthenticationMethod,
                Arrays.asList("ship_id:ship-8036"))).getJSONObject("result").getJSONObject("ship_authentication");
        assertEquals("1", auth.getString("review"));
        assertEquals("赵六", auth.getString("ship_owner_name"));
    }

    @Test
    public void shipCertificateFromTheEditShipScreenWaitsForReview() throws Exception {
        signIn("13908000038", "1");
        // Creates a ship as the signed-in user through CargoOwnerDealTest.call and keeps the new
        // id for the edit screen's boatId extra.
        String ship = CargoOwnerDealTest.call(APIAdress.ShipClass, APIAdress.AddShipMethod, "name:好运8038",
                "deadweight:1500", "type_id:1").getString("id");
        AddBoatActivity edit = Robolectric.buildActivity(AddBoatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddBoatActivity.class).putExtra("boatId", ship)).setup().get();
        waitFor(() -> shown(edit, R.id.nameText).equals("好运8038"));
        click(edit, R.id.upload_img);
        sheetItem("相册");
        pickPhoto(edit);
        // Reads the private field inspect_file_id by reflection. Waiting until it differs from ""
        // ensures the uploaded file's id is set before submitting.
        java.lang.reflect.Field uploaded = AddBoatActivity.class.getDeclaredField("inspect_file_id");
        uploaded.setAccessible(true);
        waitFor(() -> !"".equals(uploaded.get(edit)));
        click(edit, R.id.txtSubmit);
        // The hidden invitecodefailView is what the test takes as the end of the submit. The toast
        // and the server record are checked after it.
        waitFor(() -> edit.findViewById(R.id.invitecodefailView).getVisibility() == View.GONE);
        assertEquals("船舶认证上传成功！", ShadowToast.getTextOfLatestToast());
        JSONObject auth = new JSONObject(new RpcHttp().post(APIAdress.ShipAuthClass, APIAdress.GetShipAuthenticationMethod,
                Arrays.asList("ship_id:" + ship))).getJSONObject("result").getJSONObject("ship_authentication");
        assertEquals("1", auth.getString("review"));
        assertEquals("好运8038", auth.getString("name"));
    }

    /** The ship is saved first (name, tonnage), then its two certificate pages go for review. */
    @Test
    public void shipSavedThenSubmittedWithCertificates() throws Exception {
        signIn("13908000037", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipAuthActivity.class).putExtra("where", "auth");
        ShipAuthActivity ship = Robolectric.buildActivity(ShipAuthActivity.class, intent).setup().get();
        // picSubmit stays INVISIBLE until the ship is saved. It becomes VISIBLE once saving
        // succeeds, so it serves as the sign that the save took.
        waitFor(() -> ship.findViewById(R.id.picSubmit).getVisibility() == View.INVISIBLE);
        type(ship, R.id.nameText, "好运8037");
        ((NormalEditText) ship.findViewById(R.id.deadweightText)).SetValue("1200");
        ((NormalButton) ship.findViewById(R.id.saveBt)).getButton().performClick();
        waitFor(() -> ship.findViewById(R.id.picSubmit).getVisibility() == View.VISIBLE);
        assertEquals("船舶已保存,请上传船舶证书", ShadowToast.getTextOfLatestToast());

        // NormalButton wraps an inner Button, and the clicks go to that Button directly.
        Button submit = ((NormalButton) ship.findViewById(R.id.submit)).getButton();
        click(ship, R.id.upload_img);
        sheetItem("相册");
        pickPhoto(ship);
        // With only the first certificate page attached, submitting gives the toast asking for the
        // second page. The retry runs until that toast shows.
        waitFor(() -> {
            submit.performClick();
            return "请上传船舶检验证书（第二页）".equals(ShadowToast.getTextOfLatestToast());
        });
        click(ship, R.id.upload_img_detail);
        sheetItem("相册");
        pickPhoto(ship);
        // With both pages attached, the submit is retried until the activity finishes.
        waitFor(() -> {
            submit.performClick();
            return ship.isFinishing();
        });
        assertEquals("提交成功,请等待审核!", ShadowToast.getTextOfLatestToast());

        // Reopening with the same intent must show the under-review label and the saved ship name.
        ShipAuthActivity again = Robolectric.buildActivity(ShipAuthActivity.class, intent).setup().get();
        waitFor(() -> shown(again, R.id.txtAuthInfo).equals("审核中"));
        assertEquals("好运8037", shown(again, R.id.nameText));
    }
}
