/*
 * Runs one tower-stacking level: a swinging machine carries a block, the block drops onto the
 * stack, and any part hanging past the block below is cut off and falls away. Each update call
 * moves the hanging or dropping block. On the call where the block reaches the stack top, it trims
 * the block, stores a copy in tiles, adds edge, ornament or filler decorations, narrows the next
 * block to the kept width and raises topY and the camera target by one row. advanceTick counts
 * placements against this level's saved high score to spawn an obstacle and show a bonus label.
 * Once the level is settled, animate eases the camera between baseY2 and targetY through
 * moveDelta.
 */
package com.telnonor.build.my.tower.mania.entities;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.gamekit.view.SpriteAligner;
import com.framework.layout.Layout.Anchor;
import com.gamekit.view.ViewCamera;
import com.telnonor.build.my.tower.mania.GameProgress;
import com.telnonor.build.my.tower.mania.SpriteAssets;

import java.util.ArrayList;

public final class ScrollingRow {
    /**
     * World units are pixels divided by this. The fields below read it during initialization, so
     * the 480 by 854 pixel view becomes 12 by 21.35 units, and later changes do not rescale them.
     */
    public float pixelsPerUnit = 40f;
    private float gridWidth = ((float) 480) / pixelsPerUnit;
    private float gridHeight = ((float) 854) / pixelsPerUnit;
    public SpriteAssets theme = SpriteAssets.instance;
    public ArrayList<Sprite> tiles = new ArrayList<Sprite>();
    /**
     * With 40 pixels per unit, 3, 20 and 36 pixels become 0.075, 0.5 and 0.9 units.
     */
    private final float capInset = 3f / pixelsPerUnit;
    private final float gapSize = 20f / pixelsPerUnit;
    private float minPiece = 36f / pixelsPerUnit;
    /**
     * Distance in units an overhang falls below startY before animate stops moving it.
     */
    private final float dropLimit = 5f;
    /**
     * Texture U range of the landed tile, and how much U one unit of width covers; placeSpriteAt
     * uses uPerUnit to crop base-level textures to a trimmed width.
     */
    private float pieceU;
    private float pieceU2;
    private float uSpan;
    private float uPerUnit;
    private float edgeWidth;
    private float remainingWidth;
    private float pieceX;
    /**
     * Width cut from the landed tile and the x where the tile starts; fromLeft says whether the
     * overhang is past the left boundary.
     */
    private float overlap = 0f;
    private float overlapX = 0f;
    private boolean fromLeft = false;
    public int rowIndex;
    /**
     * Set once a non-base row narrows below 2 units; from then on, each new block uses a short
     * sprite.
     */
    boolean shortPiece;
    public boolean isBase;
    private boolean bossTriggered;
    /**
     * High score for this level; advanceTick compares the placement count with it, and a value of
     * zero or less means no obstacle.
     */
    private long bossTick;
    public long tickCount;
    public ArrayList<Sprite> decorations;
    public Sprite overhangSprite;
    /**
     * Camera velocity after settling; animate decays it, and moveDelta clears it when the camera
     * reaches a limit.
     */
    public float velocity2;
    /**
     * Width kept from the last landed tile; it becomes the width of the next block.
     */
    private float remainingSpan;
    public float startY;
    public boolean falling;
    public Machine sway;
    public AnchoredSprite currentTile;
    public ViewCamera camera;
    private Sprite placedSprite;
    private float rowHeight;
    public float tileWidth;
    /**
     * One tenth less than tileWidth, so an overlap just under a whole tile still counts as that
     * tile when snapped.
     */
    float tileSlack;
    public float centerX;
    public float baseY2;
    /**
     * Left x and width of the top placed block, which are the bounds the next landing is measured
     * against.
     */
    public float currentWidth;
    public float leftEdge;
    /**
     * Y where the next dropping tile stops; it grows by rowHeight with each placement.
     */
    private float topY;
    /**
     * Camera y the view scrolls toward; it is raised one row per placement and serves as the upper
     * limit in moveDelta.
     */
    public float targetY;
    public ArrayList<Sprite> edgeSprites;
    /**
     * topY at construction; the obstacle height is measured from here.
     */
    private float bossY;
    public boolean settled;
    public MovingSprite obstacle;
    /**
     * Direction of the slow idle drift once settled: 1 moves up toward targetY, -1 moves down
     * toward baseY2.
     */
    private int bounceDir = -1;
    public float hintAlpha;
    public MovingSpriteList swingRig;
    /**
     * The level index selects the themed sprite arrays and the high score entry. Level 0 is the
     * base: it gets backdrop sprites, a SimpleMachine set 3.5 units higher and no edgeSprites
     * list, while other levels start with targetY at half of baseY2. The constructor ends with
     * update(0f), so the first block hangs under the machine before any frame.
     */
    public ScrollingRow(int level) {
        rowIndex = level;
        GameProgress progress = GameProgress.getInstance();
        bossTick = progress.highScores[rowIndex];
        if (rowIndex == 0) {
            isBase = true;
        }
        else {
            edgeSprites = new ArrayList<Sprite>();
        }
        decorations = new ArrayList<Sprite>();
        camera = new ViewCamera(gridWidth, gridHeight);
        // The block counts as nine tiles wide: base overhangs snap to multiples of this, and the
        // machine swings across nine tiles.
        tileWidth = theme.blockSprites[rowIndex][0].getWidth() / 9;
        tileSlack = tileWidth - 0.1f;
        rowHeight = theme.blockSprites[rowIndex][0].getHeight();
        currentTile = new AnchoredSprite(theme.blockSprites[rowIndex][MathUtils.random(2)]);
        currentWidth = currentTile.getWidth();
        remainingSpan = currentWidth;
        // The viewport must be applied first, so that viewWidth and viewHeight give the center
        // used by all the alignment below.
        camera.applyViewport();
        centerX = camera.viewWidth / 2;
        baseY2 = camera.viewHeight / 2;
        SpriteAligner.align(theme.groundSprites[rowIndex], Anchor.CENTER, Anchor.BOTTOM, centerX, baseY2, theme.groundSprites[rowIndex].getHeight() / 2);
        if (rowIndex == 0) {
            SpriteAligner.align(theme.baseBackdrop, Anchor.CENTER, Anchor.BOTTOM, centerX, baseY2, theme.baseBackdrop.getHeight() / 2 + 3);
            SpriteAligner.align(theme.baseFront, Anchor.CENTER, Anchor.BOTTOM, centerX, baseY2, theme.baseFront.getHeight() / 2 + 2);
        }
        SpriteAligner.align(theme.foundationSprites[rowIndex], Anchor.CENTER, Anchor.BOTTOM, centerX, baseY2, theme.foundationSprites[rowIndex].getHeight() / 2 + (rowIndex == 0 ? 4.3f : 3f));
        // The stack top starts at the foundation's top edge, 0.85 lower on the base level.
        topY = theme.foundationSprites[rowIndex].getY() + theme.foundationSprites[rowIndex].getHeight();
        if (rowIndex == 0) {
            topY -= 0.85f;
        }
        bossY = topY;
        leftEdge = theme.foundationSprites[rowIndex].getX();
        targetY = baseY2;
        if (level == 0) {
            sway = new SimpleMachine(centerX, topY + rowHeight + 3.5f);
        } else {
            targetY = baseY2 * 0.5f;
            sway = new Machine(centerX, topY + rowHeight);
        }
        sway.setSwingWidth(tileWidth * 9);
        swingRig = new MovingSpriteList();
        // Five drifting sky sprites, each with its own start point and velocity.
        MovingSprite swing1 = new MovingSprite(theme.skySprites[rowIndex][1], centerX, baseY2, new Vector2(-0.5f, 0.6f));
        swingRig.add(swing1);
        MovingSprite swing2 = new MovingSprite(theme.skySprites[rowIndex][0], 0, baseY2 * 1.5f, new Vector2(-0.4f, 0.65f));
        swingRig.add(swing2);
        MovingSprite swing3 = new MovingSprite(theme.skySprites[rowIndex][2], 0, baseY2 * 1.3f, new Vector2(-0.45f, 0.7f));
        swingRig.add(swing3);
        MovingSprite swing4 =
                new MovingSprite(theme.skySprites[rowIndex][1], centerX * 2, baseY2 * 2, new Vector2(-0.35f, 0.75f));
        swingRig.add(swing4);
        MovingSprite swing5 = new MovingSprite(theme.skySprites[rowIndex][0], centerX * 2, baseY2 * 2.2f, new Vector2(-0.3f, 0.8f));
        swingRig.add(swing5);
        update(0f);
    }

    public void update(float delta) {
        boolean advance = false;
        if (!settled) {
            sway.update(delta);
            AnchoredSprite tile = currentTile;
            float limitY = topY;
            float swayX = sway.getX();
            float tileY = sway.getY() - rowHeight;
            // A tile not yet released follows the machine, centered under it with a 0.57 offset.
            // Once landed is set, it drops 0.4 units per call until it reaches topY, and only that
            // call sets advance.
            if (!tile.hit) {
                if (!tile.landed) {
                    tile.posX = 0.57f + swayX - tile.getWidth() / 2;
                    tile.posY = tileY;
                    tile.setPosition(tile.posX, tile.posY);
                } else {
                    tile.posY -= 0.4f;
                    if (tile.posY <= limitY) {
                        tile.posY = limitY;
                        tile.hit = true;
                        advance = true;
                        tile.setPosition(tile.posX, tile.posY);
                    }
                    else {
                        tile.setPosition(tile.posX, tile.posY);
                    }
                }
            }
            if (advance) {
                overlapX = this.currentTile.getX();
                float currentWidth2 = this.currentTile.getWidth();
                overlap = 0;
                fromLeft = false;
                pieceU = this.currentTile.getU();
                pieceU2 = this.currentTile.getU2();
                uSpan = pieceU2 - pieceU;
                uPerUnit = uSpan / this.currentWidth;
                float leftBoundary = this.leftEdge;
                float rightBoundary = this.leftEdge + this.currentWidth;
                // Only one side is measured. Example: with leftEdge 3, currentWidth 4 and a 4-wide
                // tile at x 2.5, overlap is 0.5 from the left; the same tile at x 3.8 gives 0.8 on
                // the right.
                if (overlapX < leftBoundary) {
                    overlap = leftBoundary - overlapX;
                    fromLeft = true;
                } else if (overlapX + currentWidth2 > rightBoundary) {
                    overlap = overlapX + currentWidth2 - rightBoundary;
                }
                // The base level cuts only whole tiles: with tileWidth 1, an overlap of 0.95
                // becomes 0.95/0.9, giving 1 tile, while 2.5 gives 2 tiles, and anything up to
                // tileSlack counts as a perfect landing. overlapX is then rebuilt from leftEdge,
                // so the tile is offset by exactly that many tiles.
                if (this.isBase) {
                    if (overlap > this.tileSlack) {
                        overlap = (int) (overlap / this.tileSlack) * this.tileWidth;
                        if (fromLeft) {
                            overlapX = this.leftEdge - overlap;
                        } else {
                            overlapX = this.leftEdge + overlap;
                        }
                    } else {
                        overlap = 0;
                    }
                }
                // Labeled so that a full miss can skip the split and the sound choice below, while
                // the row still advances afterwards.
                placement:
                {
                    if (overlap > 0.1f) {
                        // The copy is taken before the tile is resized, so the overhang starts
                        // with the tile's full size and texture.
                        overhangSprite = new Sprite(new Sprite(this.currentTile));
                        this.remainingSpan = this.currentWidth - overlap;
                        if (this.remainingSpan < 0.1f) {
                            // the whole tile missed: the row is finished
                            this.settled = true;
                            this.falling = true;
                            theme.dropSound.play();
                            startY = overhangSprite.getY();
                            // Shrinks the missed tile to zero width at x 0.
                            placeSprite(this.currentTile, !fromLeft, 0, 0);
                            break placement;
                        } else if ( !this.isBase && !this.shortPiece && this.remainingSpan < 2) {
                            this.currentTile.set(theme.shortBlockSprites[MathUtils.random(4)]);
                        }

                        advanceTick();
                        // The two pieces sit side by side. With a left overlap of 0.5 at x 2.5,
                        // the overhang spans 2.5 to 3 and the kept piece starts at 3; otherwise
                        // the kept piece comes first and the overhang follows it.
                        if (fromLeft) {
                            placeSprite(overhangSprite, this.fromLeft, overlapX, overlap);
                            placeSprite(this.currentTile, !this.fromLeft, overlapX + overlap, this.remainingSpan);
                        } else {
                            placeSprite(this.currentTile, !this.fromLeft, overlapX, this.remainingSpan);
                            placeSprite(overhangSprite, this.fromLeft, overlapX + this.remainingSpan, overlap);
                        }

                        // Each trimmed landing on a non-base level speeds up the swing by margin,
                        // capped at size.
                        if (!isBase) {
                            sway.speed += sway.margin;
                            if (sway.speed > sway.size) {
                                sway.speed = sway.size;
                            }
                        }
                        // The overhang now sits at topY, and animate lowers it to dropLimit below
                        // this value.
                        this.startY = overhangSprite.getY();
                        this.falling = true;
                    } else {
                        // Perfect landing: the tile is aligned to the block below with no
                        // overhang, and a random text label is shown from every entry except the
                        // last.
                        advanceTick();
                        this.currentTile.snapTo(this.leftEdge);
                        this.overhangSprite = null;
                        theme.scoreLabel.show(theme.textSprites[MathUtils.random(theme.textSprites.length - 2)]);
                        this.falling = false;
                    }
                    if (this.falling)  {
                        theme.dropSound.play();
                    }
                    else {
                        theme.fixSound.play();
                    }
                }
                // Runs after every landing, including a full miss.
                topY += rowHeight;
                // Copy of the landed tile, stored before currentTile is reused for the next block.
                placedSprite = new Sprite(this.currentTile);
                tiles.add(placedSprite);
                // Narrow non-base rows get a short block from now on and, when wider than 1 unit,
                // one small ornament centered on the kept piece.
                if (this.remainingSpan < 2 && !this.isBase) {
                    this.shortPiece = true;
                    this.currentTile.set(theme.shortBlockSprites[MathUtils.random(4)]);
                    if (this.remainingSpan > 1) {
                        Sprite piece = new Sprite(theme.smallOrnamentSprites[MathUtils.random(theme.smallOrnamentSprites.length - 1)]);
                        pieceX = placedSprite.getX() + this.remainingSpan / 2 - piece.getWidth() / 2;
                        piece.setPosition(pieceX, placedSprite.getY());
                        decorations.add(piece);
                    }
                } else {
                    this.currentTile.set(theme.blockSprites[this.rowIndex][MathUtils.random(4)]);
                    // edge
                    if (!this.isBase) {
                        // The same edge sprite goes on both ends, each inset by capInset.
                        int edg = MathUtils.random(theme.blockEdgeSprites.length - 1);
                        Sprite leftEdgeSprite = new Sprite(theme.blockEdgeSprites[edg]);
                        float padding = capInset;
                        leftEdgeSprite.setPosition(placedSprite.getX() + padding, placedSprite.getY());
                        edgeSprites.add(leftEdgeSprite);
                        edgeWidth = leftEdgeSprite.getWidth();
                        Sprite rightEdgeSprite = new Sprite(theme.blockEdgeSprites[edg]);
                        rightEdgeSprite.setPosition(placedSprite.getX() + placedSprite.getWidth() - edgeWidth - padding , placedSprite.getY());
                        edgeSprites.add(rightEdgeSprite);
                        // filling remainder with ornamental stuff
                        remainingWidth = this.remainingSpan - capInset * 2 - (edgeWidth * 2) - gapSize * 4;
                        pieceX = placedSprite.getX() + padding + edgeWidth + gapSize;
                        Sprite sp = null;
                        int count = 0;
                        int index = 0;
                        float width = 100;
                        // Places ornaments left to right until less than 15 pixels of width
                        // remain. Width is reset to 100 after each one, so the inner loop draws a
                        // fresh random ornament and keeps redrawing until one fits.
                        while (remainingWidth > 15/pixelsPerUnit) {
                            while (width > remainingWidth) {
                                index = MathUtils.random(theme.ornamentSprites.length - 1);
                                width = theme.ornamentSprites[index].getWidth();
                            }
                            sp = new Sprite(theme.ornamentSprites[index]);
                            float yOff = placedSprite.getY() + 0f;
                            sp.setPosition(pieceX, yOff);
                            decorations.add(sp);
                            pieceX += gapSize + sp.getWidth();
                            remainingWidth -= gapSize + sp.getWidth();
                            count++;
                            width = 100;
                        }
                        // A single ornament is centered on the kept piece instead of staying at
                        // the left.
                        if (count == 1) {
                            sp.setPosition(placedSprite.getX() + this.remainingSpan / 2 - sp.getWidth() / 2, placedSprite.getY());
                        }
                    }
                }
                // Base overhangs are covered by filler sprites along a strip as wide as the
                // overlap. Because the snapping moved overlapX, a right overhang starts the strip
                // at leftEdge, and a left overhang starts it at leftEdge + remainingSpan.
                if (this.isBase && overlap > 0) {
                    if (this.remainingSpan > this.minPiece - 0.1f) {
                        this.remainingWidth = overlap;
                        if (!fromLeft) {
                            pieceX = overlapX;
                            pieceX -= this.remainingWidth;
                        } else {
                            pieceX = overlapX + this.remainingSpan;
                            pieceX += remainingWidth;
                        }
                        int index = 0;
                        while (this.remainingWidth > 0.1f) {
                            // Exact equality lets a strip of two minimum pieces use the last
                            // filler sprite half the time; any other strip never picks it.
                            if (this.remainingWidth == this.minPiece * 2f) {
                                index = MathUtils.randomBoolean() ? MathUtils.random(theme.baseFillerSprites.length - 2) : theme.baseFillerSprites.length - 1;
                            } else {
                                index = MathUtils.random(theme.baseFillerSprites.length - 2);
                            }
                            Sprite sp = new Sprite(theme.baseFillerSprites[index]);
                            sp.setPosition(pieceX, placedSprite.getY());
                            decorations.add(sp);
                            pieceX += sp.getWidth();
                            this.remainingWidth -= sp.getWidth();
                        }
                    }
                }
                // Sizes the next block to the kept width at the stored left edge; on the base
                // level its texture is cropped by uPerUnit.
                this.placeSpriteAt(this.currentTile, true, this.leftEdge, this.remainingSpan, currentTile.getY());
                // The new geometry becomes the bounds for the next landing, and the machine is
                // stepped to match it.
                this.leftEdge = this.placedSprite.getX();
                this.currentWidth = this.placedSprite.getWidth();
                this.sway.step(this.currentWidth, this.rowHeight);
                this.targetY += this.rowHeight;
            }
            // The camera climbs 0.1 per call toward targetY until the level is settled.
            if (camera.position.y < targetY) {
                shiftY(0.1f);
            }
        }
        if (obstacle != null) {
            obstacle.update(camera.position.x, camera.position.y, centerX, baseY2, delta);
        }
        animate();
    }

    /**
     * Lowers a trimmed overhang by 0.1 per call until it is dropLimit below startY. After
     * settling, it moves the camera by a fifth of velocity2 while shrinking velocity2 by 10% per
     * call. Once velocity2 is at most 0.1, the camera drifts 0.01 per call back and forth between
     * baseY2 and targetY.
     */
    public void animate() {
        if (falling && overhangSprite != null) {
            if (overhangSprite.getY() > startY - dropLimit) {
                overhangSprite.setY(overhangSprite.getY() - 0.1f);
            } else {
                falling = false;
            }
        }
        if (settled) {
            if (Math.abs(velocity2) > 0.1f) {
                velocity2 *= 0.9f;
                moveDelta(velocity2 / 5f);
            } else {
                if (bounceDir > 0) {
                    if (camera.position.y >= targetY) {
                        bounceDir = -1;
                    }
                } else if (camera.position.y <= baseY2) {
                    bounceDir = 1;
                }
                moveDelta(bounceDir * 0.01f);
            }
        }
    }

    /**
     * Never moves the camera past targetY going up or past baseY2 going down; a move that would
     * cross a limit stops on it and clears velocity2. Example: with the camera at 10.9, targetY 11
     * and delta 0.5, the camera moves by 0.1.
     */
    public void moveDelta(float delta) {
        if (delta > 0) {
            if (camera.position.y + delta > this.targetY) {
                delta = Math.abs(camera.position.y - this.targetY);
                velocity2 = 0;
            }
            shiftY(delta);
        } else {
            if (camera.position.y + delta < this.baseY2) {
                delta = -Math.abs(camera.position.y - this.baseY2);
                velocity2 = 0;
            }
            shiftY(delta);
        }
    }

    /**
     * camera.update follows each move so the view uses the new position.
     */
    private void shiftY(float delta) {
        camera.position.y += delta;
        camera.update();
    }

    /**
     * When a high score exists, the obstacle appears once the count passes the score minus 10, and
     * the bonus label shows on the first count above the score. Example: a score of 25 spawns the
     * obstacle on the 16th placement and shows the label on the 26th. On the base level this also
     * rerolls the swing speed, which is higher once the kept width is 6 units or less.
     */
    private void advanceTick() {
        tickCount++;
        // obstacle logic
        if (bossTick > 0 && obstacle == null) {
            if (tickCount > bossTick - 10) {
                // Starts at the view center with velocity (-1, 0), at y equal to bossY plus
                // rowHeight times the score, minus its own height.
                obstacle = new MovingSprite(theme.skySprites[rowIndex][3], centerX, bossY + rowHeight * bossTick - theme.skySprites[rowIndex][3].getHeight(), new Vector2(-1f, 0));
                obstacle.leftOffset = 0f;
                obstacle.rightOffset = -obstacle.width;
                obstacle.clampY = false;
                obstacle.bounce = true;
            }
        }
        if (!bossTriggered && obstacle != null) {
            if (bossTick < tickCount) {
                bossTriggered = true;
                theme.bonusLabel.show(theme.textSprites[5]);
            }
        }
        if (isBase) {
            if (remainingSpan > 6) {
                sway.speed = MathUtils.random(7f, 8f);
            } else {
                sway.speed = MathUtils.random(9f, 11f);
            }
        }
    }

    /**
     * Places the sprite at the current stack top.
     */
    private void placeSprite(Sprite s, boolean unitsFromLeft, float x, float height) {
        placeSpriteAt(s, unitsFromLeft, x, height, topY);
    }

    /**
     * The height argument becomes the sprite's width, and the sprite's height is taken from the
     * current block. On the base level the texture is cropped in step: keeping the right part
     * raises U, and keeping the left part lowers U2, each by uPerUnit per unit of width.
     */
    private void placeSpriteAt(Sprite s, boolean unitsFromLeft, float x, float height, float y) {
        if (this.isBase) {
            if (!unitsFromLeft) {
                s.setU(s.getU2() - uPerUnit * height);
            } else {
                s.setU2(s.getU() + uPerUnit * height);
            }
        }
        s.setSize(height, currentTile.getHeight());
        s.setPosition(x, y);
    }
}
