package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.navigation.ModelDataBag;

/**
 * Navigation state for DetailsPage. It holds only the item, so a restored page can be rebuilt
 * without a fetch.
 */
class DetailsPage$DetailItemBag extends ModelDataBag
{
    public DownloadableItem itemtocache;
    public DetailsPage$DetailItemBag(DownloadableItem itemtocache)
    {
        this.itemtocache=itemtocache;
    }

    public DownloadableItem getItem()
    {
        return itemtocache;
    }

}
