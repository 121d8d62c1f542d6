/*
 * Drives the feedback screens under Robolectric. A message submitted from FeedbackActivity must
 * appear as the single entry in ConversationActivity's list. Clearing the conversation through its
 * dialog must empty both that list and FeedbackManager's reply list. Before each test the
 * manager's static instance field is set to null by reflection, so no test sees messages another
 * test left in the singleton.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback: a message sent from FeedbackActivity appears in ConversationActivity. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The manager is a process-wide singleton; each test starts with a new application. */
    @Before
    public void forgetTheManager() throws Exception {
        // The field is private, hence setAccessible; renaming it would make every test fail here.
        Field instance = FeedbackManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aSentMessageAppearsInTheConversation() {
        // Opened as the launcher's menu opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("The clock widget is late");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("me@example.org");
        feedback.findViewById(R.id.submit_button).performClick();
        // Submitting finishes the activity, so a second FeedbackActivity is built from the same
        // intent to reach the conversation button.
        assertTrue(feedback.isFinishing());

        feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        feedback.findViewById(R.id.look_conversation_button).performClick();
        // The intent the button started is used unchanged to build the conversation screen.
        Intent conversation = shadowOf(feedback).getNextStartedActivity();
        ListView replies = (ListView) Robolectric.buildActivity(ConversationActivity.class, conversation)
                .setup().get().findViewById(R.id.conversation_list);
        // Idling runs any work posted to the main looper before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.getAdapter().getCount());
        TextView text = (TextView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.reply_text);
        // Expected text: the content, a period, then in brackets the contact_way string resource
        // followed by the contact.
        assertEquals("The clock widget is late. [" + feedback.getString(R.string.contact_way) + "me@example.org]",
                text.getText().toString());
    }

    @Test
    public void clearingTheConversationForgetsItsMessages() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Please add a dark theme");
        feedback.findViewById(R.id.submit_button).performClick();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class);
        // The list holds the submitted message even though this screen is opened from a plain
        // intent rather than from the feedback screen.
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        ListView replies = (ListView) conversation.findViewById(R.id.conversation_list);
        assertEquals(1, replies.getAdapter().getCount());

        conversation.findViewById(R.id.clear_button).performClick();
        // Clicking msg_button2 in the clear dialog empties both the adapter and the manager's
        // reply list, as the two asserts check.
        conversation.clearDialog.findViewById(R.id.msg_button2).performClick();
        assertEquals(0, replies.getAdapter().getCount());
        assertEquals(0, FeedbackManager.getInstance(conversation).getReplyList().size());
    }
}
