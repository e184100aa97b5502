package comments

import org.json.JSONObject
import organizer.LandscapeViewItem

/** What the card view restores in order to reply to a comment on a landscape. */
class ReplyToCommentParams(val comment: String?, val item: LandscapeViewItem) {
    fun serialize(): String = JSONObject()
        .put("comment", comment)
        .put("landscapeId", item.landscapeId)
        .put("shortId", item.shortId)
        .put("thumbnailUrl", item.thumbnailUrl)
        .toString()
}
