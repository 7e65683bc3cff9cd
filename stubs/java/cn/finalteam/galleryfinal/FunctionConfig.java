// Stand-in for GalleryFinal's FunctionConfig (cn.finalteam.galleryfinal): the picker options. The
// stand-in picker (GalleryFinal) uses the selection limit and the earlier selection; editing,
// cropping, rotating and preview are not offered by it, so those options are only kept.
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {

    boolean enableEdit;
    boolean enableCrop;
    boolean enableRotate;
    boolean enableCamera;
    boolean cropSquare;
    boolean rotateReplaceSource;
    boolean cropReplaceSource;
    boolean forceCrop;
    boolean forceCropEdit;
    boolean enablePreview;
    int mutiSelectMaxSize = 9;
    int cropWidth;
    int cropHeight;
    List<String> selected = new ArrayList<>();

    public static class Builder {

        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableEdit(boolean enable) {
            config.enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            config.enableRotate = enable;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public Builder setCropSquare(boolean enable) {
            config.cropSquare = enable;
            return this;
        }

        public Builder setRotateReplaceSource(boolean enable) {
            config.rotateReplaceSource = enable;
            return this;
        }

        public Builder setCropReplaceSource(boolean enable) {
            config.cropReplaceSource = enable;
            return this;
        }

        public Builder setForceCrop(boolean enable) {
            config.forceCrop = enable;
            return this;
        }

        public Builder setForceCropEdit(boolean enable) {
            config.forceCropEdit = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            config.enablePreview = enable;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            config.mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setCropWidth(int width) {
            config.cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            config.cropHeight = height;
            return this;
        }

        public Builder setSelected(List<String> paths) {
            config.selected = paths;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
