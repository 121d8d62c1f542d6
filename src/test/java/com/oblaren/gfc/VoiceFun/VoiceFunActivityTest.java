/*
 * Drives the voice screen with recognised utterances and checks which scene it opens and what that
 * scene then does. setUp registers an in-memory contacts provider under the contacts authority
 * with two contacts, then opens the voice activity the way the launcher does. hear() feeds an
 * utterance to the recognizer, waits on the test thread for the activity to finish, drains the
 * main looper and returns the next activity started. Each scene is then built from that intent,
 * and the looper clock is advanced so its countdown runs.
 */
package com.oblaren.gfc.VoiceFun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.oblaren.gfc.VoiceFun.scene.CallActivity;
import com.oblaren.gfc.VoiceFun.scene.PhoneEntry;
import com.oblaren.gfc.VoiceFun.scene.SendSmsActivity;
import com.oblaren.gfc.VoiceFun.utils.ContactUtils;
import com.oblaren.winguo.hybrid4.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VoiceFunActivityTest {

    private ContactsTestProvider contacts;
    private VoiceFunActivity voice;

    @Before
    public void setUp() {
        // The provider and its contacts are set up before the activity starts, because the name
        // upload checked in the last test already holds both names at start.
        contacts = Robolectric.setupContentProvider(ContactsTestProvider.class, ContactsContract.AUTHORITY);
        contacts.addContact("张三", "13800001234");
        contacts.addContact("李四", "13902101234");
        // As Launcher.startVoiceInput opens it.
        voice = Robolectric.buildActivity(VoiceFunActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceFunActivity.class)).setup().get();
        // Runs work posted to the main looper during start-up before any test body begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The recognizer comes from a static getter, so it is destroyed after each test to keep
        // one test's state out of the next.
        SpeechRecognizer.getRecognizer().destroy();
    }

    /** The recognition thread's outcome: the scene it started, or null once the screen returned a result. */
    private Intent hear(String utterance) throws InterruptedException {
        SpeechRecognizer.getRecognizer().hear(utterance);
        // Recognition finishes on another thread, so this polls isFinishing every 10 ms for at
        // most 1000 rounds (about 10 s). The assert below fails if the screen never finished.
        for (int i = 0; i < 1000 && !voice.isFinishing(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(voice.isFinishing());
        // Null when the screen only set a result, as it does for speech that isn't a command.
        return shadowOf(voice).getNextStartedActivity();
    }

    @Test
    public void callCommandListsTheContactAndDialsItAfterTheCountdown() throws Exception {
        Intent scene = hear("打电话给张三");
        assertEquals(CallActivity.class.getName(), scene.getComponent().getClassName());

        // setup() takes the call scene through to resumed, so its list is filled and its countdown
        // starts.
        CallActivity call = Robolectric.buildActivity(CallActivity.class, scene).setup().get();
        PhoneEntry entry = (PhoneEntry) ((ListView) call.findViewById(R.id.call_list)).getAdapter().getItem(0);
        assertEquals("张三", entry.name);
        assertEquals("Beijing China Mobile", entry.attribution);

        // Advancing the looper clock by five seconds lets the countdown run out. With nothing
        // pressed, the scene dials the listed number with ACTION_CALL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800001234", dial.getDataString());
    }

    @Test
    public void commandInsideASentenceTakesTheLongestContactName() throws Exception {
        // Adds a name that begins with an existing one; the contact chosen must be the longer
        // match, not the shorter prefix.
        contacts.addContact("张三丰", "13800009999");
        Intent scene = hear("请帮我打电话给张三丰");
        assertEquals("张三丰", ((ContactUtils.Contact) scene.getParcelableExtra("person_names")).name);
    }

    @Test
    public void pressingCallDuringTheCountdownStopsItAndPressingAgainDials() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class, hear("打电话给张三")).setup().get();
        // One press during the countdown stops it, so five more seconds start nothing. A second
        // press then dials straight away.
        call.findViewById(R.id.call_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(call).getNextStartedActivity());

        call.findViewById(R.id.call_btn).performClick();
        assertEquals("tel:13800001234", shadowOf(call).getNextStartedActivity().getDataString());
    }

    @Test
    public void callNamingNoContactSaysSo() throws Exception {
        Intent scene = hear("打电话给王五");
        // An unknown name shows the same message as a toast and as the call scene's hint, and no
        // call follows.
        assertEquals("No contact by that name", ShadowToast.getTextOfLatestToast());

        CallActivity call = Robolectric.buildActivity(CallActivity.class, scene).setup().get();
        assertEquals("No contact by that name", ((TextView) call.findViewById(R.id.call_hint)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(call).getNextStartedActivity());
    }

    @Test
    public void messageCommandSendsTheTextAfterTheCountdown() throws Exception {
        Intent scene = hear("发短信给李四说晚上见");
        assertEquals(SendSmsActivity.class.getName(), scene.getComponent().getClassName());

        // A device with an SMS subscription: SmsManager then splits the text without the telephony service.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        SendSmsActivity sms = Robolectric.buildActivity(SendSmsActivity.class, scene).setup().get();
        assertEquals("晚上见", ((EditText) sms.findViewById(R.id.message_edit)).getText().toString());

        // Eight seconds lets the countdown end and the message go out with the scene's suffix
        // appended. Five more seconds then let the scene finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13902101234", sent.getDestinationAddress());
        assertEquals("晚上见 (sent by voice)", sent.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(sms.isFinishing());
    }

    @Test
    public void otherSpeechReturnsAsInput() throws Exception {
        assertEquals(null, hear("附近的餐厅"));
        // Speech that isn't a command goes back to the caller as RESULT_OK, with result set to
        // input and rawinput holding the text.
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
        Intent result = shadowOf(voice).getResultIntent();
        assertEquals("input", result.getStringExtra("result"));
        assertEquals("附近的餐厅", result.getStringExtra("rawinput"));
    }

    @Test
    public void cancellingAfterAPartialResultShowsTheMicAndStatusAgainToRetry() {
        // The recogniser's first part of the utterance, as SpeechRecognizerListener passes it on.
        voice.voiceEngine.listener.onPartialResult("打电话");
        // A click on the listen button after a partial result must make both the mic image and the
        // status text visible again.
        voice.listenButton.performClick();

        assertEquals(View.VISIBLE, voice.micImage.getVisibility());
        assertEquals(View.VISIBLE, voice.statusText.getVisibility());
    }

    @Test
    public void contactNamesAreUploadedAtStartAndWhenContactsChange() {
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
        // The lexicon is each contact name followed by a newline, in the provider's order. After a
        // contact is added, six seconds of looper time must be enough for the new list to be
        // uploaded.
        assertEquals("张三\n李四\n", recognizer.getLexicon("contact"));

        contacts.addContact("王五", "13800005678");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("张三\n李四\n王五\n", recognizer.getLexicon("contact"));
    }
}
