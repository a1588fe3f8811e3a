package app.fetch

import android.content.res.Resources
import android.net.Uri
import coil.request.Options

/** Convert an [Int] resource id -> [Uri] */
class ResourceIdMapper : Mapper<Int, Uri?> {
    override fun map(data: Int, options: Options): Uri? {
        val context = options.context
        // Only map ids that resolve to an existing resource entry
        try {
            // An unknown id throws NotFoundException; both that and a null name give null.
            if (context.resources.getResourceEntryName(data) == null) {
                return null
            }
        } catch (e: Resources.NotFoundException) {
            return null
        }
        return Uri.parse("android.resource://" + context.packageName + "/" + data)
    }
}
