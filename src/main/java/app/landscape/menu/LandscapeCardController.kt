/*
 * Opens a landscape's card view in the organizer. It builds a view item for the landscape, packs a
 * scroll target, a centering flag and serialized reply-to-comment parameters into an extras map,
 * logs an analytics action, and asks the main controller to open the landscape. URL input goes
 * through LandscapeUrlParser first, and direct calls pass an id and an optional comment.
 */
package app.landscape.menu

import analytics.Analytics
import android.net.Uri
import base.AppLog
import comments.ReplyToCommentParams
import config.Domains
import organizer.LandscapeViewItem
import thumbnails.NativeThumbnails
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeServer

class LandscapeCardController(
    var landscapeOrganizerController: LandscapeOrganizerController
) {
    /**
     * Initial values here are replaced by openLandscapeCard before each open.
     */
    private var landscapeId: String = "http://landscape." + Domains.getRootDomain() + "/l/634"
    private var comment: String? = "parent 1"

    private fun buildLandscapeItem(id: String): LandscapeViewItem {
        val result = LandscapeViewItem("some other category", id)
        result.setEnabled(true)
        val uri = Uri.parse(id)
        // For ".../l/634" the short id is "634", and the full id is used when there is no last
        // path segment.
        result.shortId = uri.lastPathSegment ?: id
        // Remote ids get a server thumbnail built from the short id, native ids get a bundled
        // thumbnail keyed by the full id, and any other id gets none.
        result.thumbnailUrl =
            if (LandscapeInfo.isRemote(id)) {
                LandscapeServer.resolvePhotoThumbnailUrl(result.shortId)
            } else if (LandscapeInfo.isNative(id)) {
                NativeThumbnails.getThumbnailUrl(id)
            } else {
                null
            }
        return result
    }

    private fun openCardInOrganizer() {
        val item = buildLandscapeItem(landscapeId)
        val info: MutableMap<String, Any?> = HashMap()
        val params = ReplyToCommentParams(comment, item)
        // let cards view know which landscape to scroll to
        info["extra_scroll_to_landscape"] = landscapeId
        // hint to the card view to scroll the landscape to the middle
        info["extra_scroll_to_middle"] = true
        // The reply parameters go in serialized form and may carry a null comment.
        info["reply_to_comment_params"] = params.serialize()
        val data: MutableMap<String, String> = HashMap()
        data["name"] = "view_landscape_card_open_landscape"
        Analytics.logEvent("action", data)
        landscapeOrganizerController.getFragment().getMainController().openLandscape(
            landscapeId,
            info,
        )
    }

    fun openLandscapeFromUrl(url: String) {
        val urlData = LandscapeUrlParser.parse(url)
        openLandscapeCard(urlData.getLandscapeId(), urlData.getComment())
    }

    fun openLandscapeCard(landscapeId: String, comment: String? = null) {
        AppLog.infoTagged("LandscapeCardController", "openLandscapeCard: $landscapeId, comment=$comment")
        // Both fields must be set before openCardInOrganizer, which reads them rather than taking
        // arguments.
        this.landscapeId = landscapeId
        this.comment = comment
        openCardInOrganizer()
    }

}
