package com.zalvono.vfstore.controls.slices;

/**
 * Receives page navigation requests; the slice passed is the one whose button fired.
 */
public interface PaginationSlice$IPaginationSliceEvents {
    public void pagePrev(PaginationSlice slice);

    public void pageNext(PaginationSlice slice);
}
