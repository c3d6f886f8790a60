// Stand-in for the picture service's field interface.
package kd.bos.mservice.svc.picture;

public interface IPictureProp {
    String getDefaultImgKey();
}
