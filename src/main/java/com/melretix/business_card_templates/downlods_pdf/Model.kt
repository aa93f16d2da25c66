/*
 * Holds one optional Uri, set through either constructor or later through the property.
 */
package com.melretix.business_card_templates.downlods_pdf

import android.net.Uri

class Model {

    var uri: Uri? = null

    constructor()
    constructor(uri: Uri?) {
        this.uri = uri
    }
}
