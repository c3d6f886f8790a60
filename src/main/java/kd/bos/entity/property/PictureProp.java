/*
 * Picture field that only stores the default image key and returns it through IPictureProp; the
 * key stays null until setDefaultImgKey is called.
 */
package kd.bos.entity.property;

import kd.bos.mservice.svc.picture.IPictureProp;

/**
 * 图片字段：未上传图片时使用默认图片
 */
public class PictureProp extends FieldProp implements IPictureProp {
    private static final long serialVersionUID = 1L;

    private String defaultImgKey;

    @Override
    public String getDefaultImgKey() {
        return defaultImgKey;
    }

    public void setDefaultImgKey(String defaultImgKey) {
        this.defaultImgKey = defaultImgKey;
    }
}
