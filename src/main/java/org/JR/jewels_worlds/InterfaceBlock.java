/*
 * Lays out a HUD box that shows a label above a numeric amount. The constructor measures text with
 * the font to centre both lines inside the given box, and updateValue rewrites the amount and
 * recentres it. On screens under 480 pixels tall or exactly 976 tall, boxes not labelled "BLOCKS"
 * switch to a one-row layout with the label to the left of the amount.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;

public class InterfaceBlock {
	private String text;
	private String amount;
	private float width;
	private float height;
	private Vector2 backgroundPosition;
	private Vector2 amountPosition;
	private Vector2 textPosition;
	private float padding;
	private int scoreLimit;
	private float BottomX;

	public InterfaceBlock(String text, String amount, float BottomX,
			float BottomY, float width, float height, BitmapFont font,
			int scoreLimit) {
		this.scoreLimit = scoreLimit;

		// Splits the height left after two text lines into three equal gaps. For example, height
		// 90 with 20-pixel text gives padding (90 - 40) / 3 ≈ 16.7, so the amount sits at BottomY
		// + 36.7 and the label at BottomY + 73.3.
		padding = (height - (font.getBounds("str").height * 2)) / 3f;
		this.height = height;
		this.width = width;
		this.BottomX = BottomX;
		this.text = text;
		this.amount = amount;
		backgroundPosition = new Vector2(BottomX, BottomY);
		// set Y as bottomY + text height + spacing
		amountPosition = new Vector2((width - font.getBounds(amount).width)
				/ 2f + BottomX, font.getBounds("str").height + BottomY
				+ padding);

		textPosition = new Vector2((width - font.getBounds(text).width) / 2f
				+ BottomX, (font.getBounds("str").height * 2) + BottomY
				+ (2 * padding));

		if (Gdx.app.getGraphics().getHeight() < 480
				|| Gdx.app.getGraphics().getHeight() == 976) {

			if (!text.equals("BLOCKS")) {

				// Shrinks the box to one text line plus two gaps; the amount's y below uses the
				// height argument, not this reduced value.
				this.height = (padding * 2) + font.getBounds("STR").height;

				this.amountPosition = new Vector2(
						(width - font.getBounds(amount).width) / 2f + BottomX,
						BottomY + height - padding);

				this.textPosition = new Vector2(amountPosition.x
						- font.getBounds(text).width - padding,
						amountPosition.y);

				this.backgroundPosition.x = textPosition.x - padding;

				this.backgroundPosition.y = font.getBounds("STR").height
						+ BottomY + padding;

			}

		}

	}

	public float getHeight() {
		return height;
	}

	public float getWidth() {
		return width;
	}

	public Vector2 getTextPosition() {
		return textPosition;
	}

	public Vector2 getBackgroundPosition() {
		return backgroundPosition;
	}

	public Vector2 getAmountPosition() {
		return amountPosition;
	}

	public String getText() {
		return text;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * A scoreLimit of 0 shows only the number; otherwise, for example, 12 with a limit of 30 shows
	 * "12/30".
	 */
	public void updateValue(int amount, BitmapFont font) {
		// if there is no scorelimit don't add / or scorelimit
		if (scoreLimit == 0) {
			this.amount = Integer.toString(amount);
		} else {
			this.amount = amount + "/" + scoreLimit;
		}

		this.amountPosition.x = BottomX
				+ ((width - font.getBounds(this.amount).width) / 2f);

		if (Gdx.app.getGraphics().getHeight() < 480
				|| Gdx.app.getGraphics().getHeight() == 976) {

			if (!text.equals("BLOCKS")) {

				// In the one-row layout the amount follows the label after one gap, and width
				// grows to three gaps plus both text widths.
				this.amountPosition.x = textPosition.x
						+ font.getBounds(text).width + padding;

				this.width = padding * 3 + font.getBounds(text).width
						+ font.getBounds(this.amount).width;

			}

		}

	}
}
