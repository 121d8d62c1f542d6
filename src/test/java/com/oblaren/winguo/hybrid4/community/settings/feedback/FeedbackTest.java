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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback: a message sent from FeedbackActivity appears in ConversationActivity. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void aSentMessageAppearsInTheConversation() {
        // Opened as the launcher's menu opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("The clock widget is late");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("me@example.org");
        feedback.findViewById(R.id.submit_button).performClick();
        assertTrue(feedback.isFinishing());

        feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        feedback.findViewById(R.id.look_conversation_button).performClick();
        Intent conversation = shadowOf(feedback).getNextStartedActivity();
        ListView replies = (ListView) Robolectric.buildActivity(ConversationActivity.class, conversation)
                .setup().get().findViewById(R.id.conversation_list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.getAdapter().getCount());
        TextView text = (TextView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.reply_text);
        assertEquals("The clock widget is late. [" + feedback.getString(R.string.contact_way) + "me@example.org]",
                text.getText().toString());
    }
}
