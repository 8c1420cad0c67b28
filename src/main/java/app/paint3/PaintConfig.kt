/*
 * Holds the pluggable painting components that a coloring setup is configured with, each of which
 * may be null. The Builder collects them through setters, and build copies the current references
 * into an immutable PaintConfig.
 */
package app.paint3

import paint.color2.ColorPainter
import paint.color3.Painter
import paint.color3.RegionFillAnimator
import views.ViewsCreator

class PaintConfig private constructor(
    val loader: ColorPainter?,
    val viewsCreator: ViewsCreator?,
    val regionCalculator: RegionPainter?,
    val regionFillAnimation: RegionFillAnimator?,
    val hintChangeAnimation: Painter?,
    val thumbUpdater: app.paint3.Painter?,
    ) {
        /**
         * The setters return Unit, so calls cannot be chained; any component that is never set
         * reaches the config as null.
         */
        class Builder {
            private var loader: ColorPainter? = null //颜色填充
            private var viewsCreator: ViewsCreator? = null //视图创建器
            private var regionCalculator: RegionPainter? = null //区域计算
            private var regionFillAnimation: RegionFillAnimator? = null //区域填充动画
            private var hintChangeAnimation: Painter? = null //提示变化填充动画
            /**
             * thumbUpdater uses this package's Painter interface, while hintChangeAnimation uses
             * the imported paint.color3 Painter, even though the names match.
             */
            private var thumbUpdater: app.paint3.Painter? = null //缩略图更新器

            /**
             * Each call creates a new config from the references held at that moment, so later
             * setter calls leave configs already built unchanged.
             */
            fun build(): PaintConfig {
                return PaintConfig(loader, viewsCreator, regionCalculator, regionFillAnimation, hintChangeAnimation, thumbUpdater)
            }

            fun setRegionCalculator(regionCalculator: RegionPainter?) {
                this.regionCalculator = regionCalculator
            }

            fun setRegionFillAnimation(regionFillAnimation: RegionFillAnimator?) {
                this.regionFillAnimation = regionFillAnimation
            }

            fun setViewsCreator(viewsCreator: ViewsCreator?) {
                this.viewsCreator = viewsCreator
            }

            fun setLoader(loader: ColorPainter?) {
                this.loader = loader
            }

            fun setHintChangeAnimation(hintChangeAnimation: Painter?) {
                this.hintChangeAnimation = hintChangeAnimation
            }

            fun setThumbUpdater(thumbUpdater: app.paint3.Painter?) {
                this.thumbUpdater = thumbUpdater
            }
        }

        companion object
    }
