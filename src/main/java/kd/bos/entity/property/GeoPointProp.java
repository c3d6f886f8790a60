/*
 * A field made of three sub-properties, two decimals for longitude and latitude and one text for
 * the address, each null until set. The class only stores them and adds no behavior of its own.
 */
package kd.bos.entity.property;

/**
 * 地理位置字段：经度、纬度与地址
 */
public class GeoPointProp extends FieldProp {
    private static final long serialVersionUID = 1L;

    private DecimalProp longitudeProp;
    private DecimalProp latitudeProp;
    private TextProp addressProp;

    public DecimalProp getLongitudeProp() {
        return longitudeProp;
    }

    public void setLongitudeProp(DecimalProp longitudeProp) {
        this.longitudeProp = longitudeProp;
    }

    public DecimalProp getLatitudeProp() {
        return latitudeProp;
    }

    public void setLatitudeProp(DecimalProp latitudeProp) {
        this.latitudeProp = latitudeProp;
    }

    public TextProp getAddressProp() {
        return addressProp;
    }

    public void setAddressProp(TextProp addressProp) {
        this.addressProp = addressProp;
    }
}
