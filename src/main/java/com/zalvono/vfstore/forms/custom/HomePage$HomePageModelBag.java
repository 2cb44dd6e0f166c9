package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.navigation.ModelDataBag;

/**
 * Keeps carousel and list state apart, since each is restored through its own setModelData.
 */
class HomePage$HomePageModelBag extends ModelDataBag
{
    private ModelDataBag carouselModelBag;
    private ModelDataBag formModelBag;

    public HomePage$HomePageModelBag(ModelDataBag carouselModelBag,ModelDataBag formModelBag)
    {
        this.carouselModelBag = carouselModelBag;
        this.formModelBag=formModelBag;
    }

    public ModelDataBag getCarouselmodelbag() {
        return carouselModelBag;
    }

    public ModelDataBag getFormmodelbag() {
        return formModelBag;
    }

}
