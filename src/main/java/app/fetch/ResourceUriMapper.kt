/*
 * Rewrites an android.resource Uri that names a resource by type and name into the id-based form,
 * looking the name up in the authority package's resources; every other Uri maps to null.
 */
package app.fetch

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options

/**
 * A [Mapper] that ensures a [Uri] is in the canonical form:
 *  - `android.resource://<package name>/<resource id>`.
 */
class ResourceUriMapper : Mapper<Uri, Uri?> {

    override fun map(data: Uri, options: Options): Uri? {
        return if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) {
            null
        } else if (data.authority.isNullOrBlank() || data.pathSegments.size != 2) {
            null
        } else {
            val authority = data.authority.orEmpty()
            val resources = options.context.packageManager.getResourcesForApplication(authority)
            val type = data.pathSegments[0]
            val name = data.pathSegments[1]
            val id = resources.getIdentifier(name, type, authority)
            // A zero id means no match, so this throws instead of returning null.
            check(id != 0) { "Invalid android.resource URI: $data" }
            Uri.parse("android.resource://" + authority + "/" + id)
        }
    }
}
