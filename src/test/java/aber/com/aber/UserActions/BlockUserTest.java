package aber.com.aber.UserActions;

import aber.com.aber.R;
import aber.com.aber.TestSupport;
import aber.com.aber.User_Profile.Screens;
import aber.com.aber.info.Aber_Constant;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static aber.com.aber.User_Profile.Screens.allTexts;
import static aber.com.aber.User_Profile.Screens.rows;
import static aber.com.aber.User_Profile.Screens.texts;
import static aber.com.aber.User_Profile.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlockUserTest {

    private static boolean blocks(String username) {
        // Only page 1 of the block list is searched, so a block older than the newest five reads
        // as absent.
        return TestSupport.post(Aber_Constant.block_list + "?page=1", "user_id", "1").contains("\"username\":\"" + username + "\"");
    }

    @Test
    public void blockedUsersPageToTheLastAndUnblockAndBlockAgain() throws Exception {
        Screens s = new Screens("1", "1");
        // Anna blocks five more people, newest first after Fay: two pages of five.
        for (String id : new String[] {"2", "3", "4", "5", "7"}) {
            // Sets the blocks up directly on the server; "is_block" "1" blocks and the list is
            // read afterwards.
            TestSupport.post(Aber_Constant.block_user, "user_id", "1", "block_user_id", id, "is_block", "1");
        }
        s.home.findViewById(R.id.tvSetting).performClick();
        s.view(R.id.rlBlockedUser).performClick();
        final PullToRefreshListView pull = (PullToRefreshListView) s.view(R.id.blocklist);
        // The pull-to-refresh view wraps the real ListView as its first child.
        final ListView list = (ListView) pull.getChildAt(0);
        // The first page holds five names, newest block first. Fay, blocked earliest, is left for
        // page 2.
        TestSupport.waitFor(() -> allTexts(list, R.id.namee).equals("[Gus Todd, Eli Ross, Dev Patel, Cara Moss, Ben Hart]"));
        assertEquals("[Unblock, Unblock, Unblock, Unblock, Unblock]", texts(list, R.id.follow));
        // Every row must show the exact bitmap loaded for the server's avatar URL.
        TestSupport.waitFor(() -> rows(list).stream()
                .allMatch(r -> FollowersFollowingsTest.shows(r, "http://www.media-host.example/public/users/seed_avatar.png")));

        // Pulling up at the end adds the last page, and the pull then completes.
        pull.refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END);
        TestSupport.waitFor(() -> allTexts(list, R.id.namee).equals("[Gus Todd, Eli Ross, Dev Patel, Cara Moss, Ben Hart, Fay Stone]"));
        assertFalse(pull.isRefreshing());
        // There is no further page: a pull loads nothing and ends after a second.
        pull.refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END);
        // Two seconds of looper time covers the one-second end of a pull that loads nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(pull.isRefreshing());
        // The wrapped adapter counts data rows only, leaving out the list's header and footer
        // views.
        assertEquals(6, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // Ben's icon unblocks him, and a second tap blocks him again.
        View ben = rows(list).get(4);
        // Row 4 is Ben, the oldest of the five newest blocks.
        ben.findViewById(R.id.followimg).performClick();
        waitToast("User unblocked successfully");
        assertEquals("Block", ((TextView) ben.findViewById(R.id.follow)).getText().toString());
        // All rows are drawn again, so Ben's new label must come from the list's data and not only
        // from his view.
        assertEquals("[Unblock, Unblock, Unblock, Unblock, Block, Unblock]", allTexts(list, R.id.follow));   // drawn again
        assertFalse(blocks("ben_h"));
        ben.findViewById(R.id.followimg).performClick();
        waitToast("User blocked successfully");
        assertEquals("Unblock", ((TextView) ben.findViewById(R.id.follow)).getText().toString());
        // Blocked again, Ben is the newest block and so on page 1.
        assertTrue(blocks("ben_h"));

        // Ben deletes his account: unblocking him fails, and the server's message says so.
        TestSupport.post(Aber_Constant.DeleteAccount, "user_id", "2");
        ben.findViewById(R.id.followimg).performClick();
        waitToast("User not found");
    }
}
