/*
 * Holds one map point for selection lists: a name, an address, longitude and latitude, two
 * thumbnail strings and two display flags, each with a getter and setter. Instances are
 * Serializable, so the whole record can be written out and read back as one object.
 */
package com.lorsavio.lib.component.map;

import java.io.Serializable;

public class PoiInfo implements Serializable
{
    /**
     * Changing this value makes objects serialized under the old value fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5569101298602024100L;
    /**
     * Fields are public as well as wrapped by accessors, so callers can set them directly; no
     * setter validates or normalizes anything.
     */
    public String addr;
    public double lng;
    public double lat;
    public String thumbnailUrl;
    public String thumbnail;
    public String name;
    /**
     * SelectPoiAdapter shows its confirm icon on a row only while this is true.
     */
    public boolean selected;
    /**
     * When true, SelectPoiAdapter hides the address line for that row.
     */
    public boolean mainData;//是否主地址

    public String getAddr()
    {
        return addr;
    }

    public double getLng()
    {
        return lng;
    }

    public double getLat()
    {
        return lat;
    }

    public String getName()
    {
        return name;
    }

    public void setAddr( String addr )
    {
        this.addr = addr;
    }

    public void setLng( double lng )
    {
        this.lng = lng;
    }

    public void setLat( double lat )
    {
        this.lat = lat;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public void setThumbnailUrl( String thumbnailUrl )
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public void setThumbnail( String thumbnail )
    {
        this.thumbnail = thumbnail;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected( boolean selected )
    {
        this.selected = selected;
    }

    public boolean isMainData()
    {
        return mainData;
    }

    public void setMainData( boolean mainData )
    {
        this.mainData = mainData;
    }
}
