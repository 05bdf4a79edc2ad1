/*
 * Runs one level of a game in which touch input steers a box using magnets: it loads a Tiled map
 * into Box2D bodies and collision rectangles, draws them through two scene2d stages and steps the
 * physics every frame. The constructor builds the stages, show() loads the level and assets, and
 * render() is the frame loop that calls drawWorld, checkCollisions, the gravity methods and the
 * line drawing. While the screen is touched, the box is pulled toward the selected magnet or, in
 * some levels, given a fixed velocity. Positions are kept in physics units and multiplied by
 * worldScale and the tiled map scale to become screen pixels. Reaching the goal rectangle slides
 * in a new GameScreen for the next level, hitting a border plays an explosion and restarts the
 * same level, and the settings button opens a pause window.
 */
package com.dalratia.magnetic.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.dalratia.magnetic.AssetHelper;
import com.dalratia.magnetic.LevelHandler;
import com.dalratia.magnetic.MagneticGame;
import com.dalratia.magnetic.model.Screen;
import com.dalratia.magnetic.model.State;

import java.util.ArrayList;

public class GameScreen extends Screen
{
	/**
	 * Pixels per physics unit: body positions are divided by it when bodies are created and
	 * multiplied by it, and by the map scale, when drawn.
	 */
	private static int worldScale = 20;
	/**
	 * Replaced in show() with the box image size in physics units, e.g. a 40 px image gives 2.
	 * Because the field is static, the last value written is shared by every GameScreen.
	 */
	private static float BOX_WIDTH = 40;
	private static float BOX_HEIGHT = 40;
	/**
	 * Integer division: 63 / 20 is 3, so both magnet dimensions are 3.0 physics units.
	 */
	private static float MAGNET_WIDTH = 63 / worldScale;
	private static float MAGNET_HEIGHT = 63/ worldScale;

	private Button btnSettings;

	private Stage stageBgd;
	private Stage stage;
	private World world;
	private OrthogonalTiledMapRenderer mapRenderer;
	private ShapeRenderer lineSR;
	private ShapeRenderer goalSR;
	private Body boxBody;
	/**
	 * The magnet nearest ahead of the box, updated in render(); it is used only for the distance
	 * comparison there and is destroyed in dispose().
	 */
	Body curMagnetBody;
	/**
	 * Border rectangles in physics units (map pixels divided by worldScale at load); overlapping
	 * any of them ends the attempt.
	 */
	private ArrayList<Rectangle> listOfBorders;
	/**
	 * Goal rectangle in physics units; overlapping it advances to the next level.
	 */
	private Rectangle goalRect;
	/**
	 * Magnet bodies in map layer order; magnetCount and curMagnetCount are indices into this list.
	 */
	private ArrayList<Body> magnetVector;
	private Image boxImg;
	private Image boxImgTouched;
	private Image magnetImg0;
	private Image magnetImg1;
	private Image magnetImg2;
	private Image magnetImg3;
	private Texture textureMagnetBlau;
	private Texture textureMagnetNormal;
	private Texture textureMagnetBlauActive;
	private Texture textureMagnetNormalActive;
	private SpriteDrawable drawableMagnetBlau;
	private SpriteDrawable drawableMagnetNormal;
	private SpriteDrawable drawableMagnetBlauActive;
	private SpriteDrawable drawableMagnetNormalActive;
	/**
	 * Set once the box hits a border; it stops box drawing and collision checks and switches
	 * render() to the explosion effect.
	 */
	private boolean isCollided = false;
	/**
	 * Set once the goal is reached, so the goal branch in checkCollisions runs only once.
	 */
	private boolean isLevelIncreased = false;
	/**
	 * While true, the world is not stepped and the goal rectangle is not drawn.
	 */
	private boolean isGamePaused = false;
	private ParticleEffect effect;
	/**
	 * Pixel coordinates of the box center at the moment of collision, where the particle effect is
	 * drawn.
	 */
	private float collisionX;
	private float collisionY;
	/**
	 * Counts the magnet switches made in render(); drawWorld uses it to highlight a magnet as soon
	 * as it changes.
	 */
	private int magnetCount = 0;
	/**
	 * Copy of magnetCount taken only when a new touch starts, so the pulling magnet and the drawn
	 * line stay fixed for the whole touch.
	 */
	private int curMagnetCount = 0;
	private Sound sound;
	private MagneticGame game;
	private int levelNo;

	private Skin skin;

	/**
	 * Both stages are built here rather than in show(), so goToNextScreen can offset and animate
	 * the background stage of a screen that is not shown yet. The camera height leaves out the
	 * value returned by AssetHelper.getAdHeightIOS().
	 */
	public GameScreen(MagneticGame game, final int levelNo)
	{
		this.game = game;
		this.levelNo = levelNo;

		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() - AssetHelper.getAdHeightIOS());
		stageBgd = new Stage(new FillViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera))
		{
			// Back or Escape on the background stage always opens the menu; this stage receives
			// input until the pause window or the win dialog moves input to the other stage.
			@Override
			public boolean keyDown(int keyCode)
			{
				if(keyCode == Keys.BACK || keyCode == Keys.ESCAPE)
				{
					game.goToMenuScreen();
				}
				return super.keyDown(keyCode);
			}
		};

		//stage must use same viewport from stageBgd
		stage = new Stage(stageBgd.getViewport(), stageBgd.getBatch())
		{
			// Once input belongs to this stage (pause window or win dialog), Back or Escape
			// restarts the current level when paused and otherwise opens the menu.
			@Override
			public boolean keyDown(int keyCode)
			{
				if(keyCode == Keys.BACK || keyCode == Keys.ESCAPE)
				{
					if(isGamePaused)
					{
						game.goToGameScreen(levelNo);
					}
					else
					{
						game.goToMenuScreen();
					}
				}
				return super.keyDown(keyCode);
			}
		};
	}

	public Stage getStageBgd()
	{
		return this.stageBgd;
	}

	public Stage getStage()
	{
		return this.stage;
	}

	@Override
	public void show()
	{

		// Input goes to the background stage first because the settings button is added there.
		Gdx.input.setInputProcessor(stageBgd);
		Gdx.input.setCatchBackKey(true);

		magnetVector = new ArrayList<Body>();

		lineSR = new ShapeRenderer();
		goalSR = new ShapeRenderer();

		// Each drawable gets its own Texture, separate from the four textures below, which is why
		// dispose() frees both sets.
		drawableMagnetNormal = new SpriteDrawable(new Sprite(new Texture("data/magnet.png")));
		drawableMagnetBlau = new SpriteDrawable(new Sprite(new Texture("data/magnetBlau.png")));
		drawableMagnetNormalActive = new SpriteDrawable(new Sprite(new Texture("data/magnetActive.png")));
		drawableMagnetBlauActive = new SpriteDrawable(new Sprite(new Texture("data/magnetBlauActive.png")));

		// These textures supply the initial magnet images in setMagnetImg; the drawables above
		// replace them during play.
		textureMagnetBlau = new Texture(Gdx.files.internal("data/magnetBlau.png"));
		textureMagnetNormal = new Texture(Gdx.files.internal("data/magnet.png"));
		textureMagnetBlauActive = new Texture(Gdx.files.internal("data/magnetBlauActive.png"));
		textureMagnetNormalActive = new Texture(Gdx.files.internal("data/magnetActive.png"));

		//setting the bgd image
		Image bgdImage = new Image(AssetHelper.getBgdGame());
		bgdImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		bgdImage.setPosition(0, 0);
		stageBgd.addActor(bgdImage);

		// Zero gravity: the box moves only through the forces and velocities this class sets. The
		// second argument lets bodies sleep.
		world = new World(new Vector2(0, 0), true);
		listOfBorders = new ArrayList<Rectangle>();

		//Level from 1 to x
		loadLevel(levelNo);

		// loadLevel fills magnetVector, so this must come after it; a level without magnets leaves
		// curMagnetBody null.
		if(magnetVector.size() != 0)
		{
			curMagnetBody = magnetVector.get(0);
		}

		TextureAtlas atlas = AssetHelper.getAtlas();
		TextureRegion region = atlas.findRegion("box");
		boxImg = new Image(region);
		// The region width is used for both sides, so the box image is square.
		boxImg.setSize(region.getRegionWidth(), region.getRegionWidth());
		stage.addActor(boxImg);

		region = atlas.findRegion("box_touched");
		boxImgTouched = new Image(region);
		boxImgTouched.setVisible(false);
		boxImgTouched.setSize(region.getRegionWidth(), region.getRegionWidth());
		stage.addActor(boxImgTouched);

		// This must follow the image setup because the box size in physics units is taken from the
		// image, e.g. 40 px / 20 = 2.
		BOX_WIDTH = boxImg.getWidth() / worldScale;
		BOX_HEIGHT = boxImg.getHeight() / worldScale;

		// Needs magnetVector from loadLevel and the stage to add the images to.
		setMagnetImg();

		//Set-up of sound effects
		sound = Gdx.audio.newSound(Gdx.files.internal("data/sound/explosion.mp3"));

		effect = new ParticleEffect();
		FileHandle fileDir = Gdx.files.internal("data");

		effect.load(Gdx.files.internal("data/particleExplosion.p"), fileDir);
		// Started at load but drawn only after a collision, when render() places it at
		// collisionX/collisionY.
		effect.start();

		// Records this level so resume() can rebuild it.
		State.setActiveLevel(levelNo);
		skin = AssetHelper.getSkin();

		btnSettings = new Button(skin, "settings");
		btnSettings.setPosition(Gdx.graphics.getWidth() - btnSettings.getWidth() - AssetHelper.getOffsetBtnCorner(), Gdx.graphics.getHeight() - btnSettings.getHeight() - AssetHelper.getOffsetBtnCorner());
		btnSettings.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				isGamePaused = true;
				// Removing its own listener stops a second tap from opening another pause window;
				// a new GameScreen starts with a fresh listener.
				btnSettings.removeListener(this);
				setPopUpWindow();
			}
		});

		stageBgd.addActor(btnSettings);

		Label labelLevel = new Label("level " + levelNo, skin, "level");
		labelLevel.setColor(Color.valueOf("8dc89e"));
		labelLevel.setPosition(AssetHelper.getOffsetBtnCorner(), Gdx.graphics.getHeight() - labelLevel.getHeight());
		stageBgd.addActor(labelLevel);
	}

	@Override
	public void render(float delta)
	{
		// The shared camera is updated and its matrix is set on the shared batch before either
		// stage draws.
		stage.getCamera().update();
		stage.getBatch().setProjectionMatrix(stage.getCamera().combined);

		Gdx.gl.glClearColor(0f, 0f, 0f, 0.5f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The background stage is drawn and acted every frame so that its slide-in action from
		// goToNextScreen can progress.
		stageBgd.draw();
		stageBgd.act(delta);

		// While that slide action runs, the level is neither drawn nor simulated; play starts once
		// the root has no actions left.
		if(stageBgd.getRoot().getActions().size == 0)
		{
			mapRenderer.setView((OrthographicCamera) stageBgd.getCamera());
			mapRenderer.render();

			stage.draw();
			stage.act(delta);

			if(!isGamePaused)
			{
				// Six velocity and two position iterations. clearForces drops the forces applied
				// this frame, so each applyForce lasts one step.
				world.step(delta, 6, 2);
				world.clearForces();
			}

			stage.getBatch().begin();

			// Latching the magnet index at the start of a touch means a switch made during a hold
			// takes effect only on the next touch.
			if(Gdx.input.justTouched())
			{
				curMagnetCount = magnetCount;
				Gdx.app.log("MAGNETCOUNT", "" + curMagnetCount);
			}

			if(!isCollided)
			{
				drawWorld();
			}
			else
			{
				// After a collision the box is no longer drawn; the effect plays at the collision
				// point and the level is rebuilt when the effect completes.
				effect.setPosition(collisionX, collisionY);
				effect.draw(stage.getBatch(), delta);

				if(effect.isComplete())
				{
					game.goToGameScreen(levelNo);
				}
			}

			// Finds the first magnet in list order whose x + MAGNET_WIDTH is still ahead of the
			// box. It switches to that magnet if it is closer in x than the current one, then ends
			// the loop by setting i to the size. Example: box x 10, current magnet x 5, candidate
			// x 15 gives 10 - 5 + 3 = 8, which is greater than 10 - 15 + 3 = -2, so the candidate
			// is chosen and magnetCount rises by one. If the candidate is the current magnet, both
			// values are equal and nothing changes.
			for(int i = 0; i < magnetVector.size(); i++)
			{
				if(boxBody.getPosition().x < magnetVector.get(i).getPosition().x + MAGNET_WIDTH)
				{
					float diffCurXMagnet = (boxBody.getPosition().x - curMagnetBody.getPosition().x + MAGNET_WIDTH);
					float diffCurX = (boxBody.getPosition().x - magnetVector.get(i).getPosition().x + MAGNET_WIDTH);
					if(diffCurXMagnet > diffCurX)
					{
						curMagnetBody = magnetVector.get(i);
						magnetCount++;
					}
					i = magnetVector.size();
				}
			}

			if(Gdx.input.isTouched())
			{
				// The line is hidden after a collision, while paused and after the goal is
				// reached, but the touched gravity still runs.
				if(!isCollided && !isGamePaused && !isLevelIncreased)
				{
					drawLineBetweenMagnetAndBox();
				}

				calcGravityWhenTouched();
			}
			else
			{
				calcGravityWhenNotTouched();
			}

			stage.getBatch().end();
			// Stores this frame's x so calcGravityWhenNotTouched can tell whether the box moved
			// backwards.
			prevX = boxBody.getPosition().x;
		}
	}

	@Override
	public void resize(int width, int height)
	{
	}

	/**
	 * Saves the level so resume() can open a fresh screen for it.
	 */
	@Override
	public void pause()
	{
		State.setActiveLevel(levelNo);
	}

	/**
	 * Builds a new screen for the saved level instead of continuing this one, so a resumed level
	 * starts from its beginning.
	 */
	@Override
	public void resume()
	{
		game.goToGameScreen(State.getActiveLevel());
	}

	@Override
	public void hide()
	{
	}

	/**
	 * The null checks let dispose() run on a screen whose show() has not created these resources,
	 * such as a screen that was constructed but never shown.
	 */
	@Override
	public void dispose()
	{
		if(lineSR != null)
		{
			lineSR.dispose();
		}
		if(goalSR != null)
		{
			goalSR.dispose();
		}
		if(effect != null)
		{
			effect.dispose();
		}
		if(mapRenderer != null)
		{
			mapRenderer.dispose();
		}
		if(skin != null)
		{
			skin.dispose();
		}
		if(world != null)
		{
			// The box body and the current magnet body are destroyed before world.dispose(); the
			// other magnet bodies go with the world.
			world.destroyBody(boxBody);
			world.destroyBody(curMagnetBody);

			world.dispose();
		}
		if(stage != null)
		{
			stage.dispose();
		}
		if(stageBgd != null)
		{
			stageBgd.dispose();
		}
		if(textureMagnetBlau != null)
		{
			textureMagnetBlau.dispose();
		}
		if(textureMagnetNormal != null)
		{
			textureMagnetNormal.dispose();
		}
		if(textureMagnetBlauActive != null)
		{
			textureMagnetBlauActive.dispose();
		}
		if(textureMagnetNormalActive != null)
		{
			textureMagnetNormalActive.dispose();
		}
		// Only drawableMagnetNormal is checked; show() creates all four drawables together, so
		// that one check covers them.
		if(drawableMagnetNormal != null)
		{
			drawableMagnetNormal.getSprite().getTexture().dispose();
			drawableMagnetBlau.getSprite().getTexture().dispose();
			drawableMagnetNormalActive.getSprite().getTexture().dispose();
			drawableMagnetBlauActive.getSprite().getTexture().dispose();
		}
		if(sound != null)
		{
			sound.dispose();
		}
	}

	/**
	 * Places the next screen's background root one stage width to the left and slides it to x 0
	 * over one second with exp10Out; the next screen's render() skips play until that action ends.
	 * The current stage's move has zero duration, so the switch to nextScreen happens without
	 * waiting for a visible slide.
	 */
	private void goToNextScreen(final GameScreen nextScreen)
	{
		nextScreen.getStageBgd().getRoot().setPosition(-nextScreen.getStageBgd().getWidth(), 0);
		nextScreen.getStageBgd().addAction(Actions.sequence(Actions.moveTo(0, 0, 1, Interpolation.exp10Out)));

		this.stage.addAction(Actions.sequence(Actions.moveTo(this.stage.getWidth(), 0, 0, Interpolation.exp10Out), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				game.setScreen(nextScreen);
			}
		})));
	}

	/**
	 * Creates one Image per magnet, up to four (magnetImg0 to magnetImg3). The starting texture is
	 * chosen by level number, and the image is placed at body position × worldScale × map scale,
	 * e.g. a body at x 10 with scale 1 lands at 200 px. In levels 3 and 6 and the default branch,
	 * every magnet writes magnetImg0, and only the image created at index 0 is added to the stage.
	 * In levels 8 and 10, indices above 1 get no image.
	 */
	private void setMagnetImg()
	{
		float scale = LevelHandler.getTiledMapScale();

		for(int i = 0; i < magnetVector.size(); i++)
		{
			Body magnet = magnetVector.get(i);

			if(levelNo == 8 || levelNo == 10)//level no 8 and 10
			{
				if(i == 0)
				{
					magnetImg0 = new Image(textureMagnetNormal);
					magnetImg0.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
				}
				else if(i == 1)
				{
					magnetImg1 = new Image(textureMagnetNormal);
					magnetImg1.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
				}
			}
			else if(levelNo == 3 || levelNo == 6)//level no 3 and 6
			{
				magnetImg0 = new Image(textureMagnetBlauActive);
				magnetImg0.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
			}
			else if(levelNo == 4)//level no 4
			{
				if(i == 0)
				{
					magnetImg0 = new Image(textureMagnetBlau);
					magnetImg0.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
				}
				else if(i == 1)
				{
					magnetImg1 = new Image(textureMagnetBlau);
					magnetImg1.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
				}
				else if(i == 2)
				{
					magnetImg2 = new Image(textureMagnetBlau);
					magnetImg2.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
				}
			}
			else if(levelNo == 5)//level no 5
			{
				if(i == 0)
				{
					magnetImg0 = new Image(textureMagnetBlau);
					magnetImg0.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
				}
				else if(i == 1)
				{
					magnetImg1 = new Image(textureMagnetBlau);
					magnetImg1.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
				}
				else if(i == 2)
				{
					magnetImg2 = new Image(textureMagnetBlau);
					magnetImg2.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
				}
				else if(i==3)
				{
					magnetImg3 = new Image(textureMagnetBlau);
					magnetImg3.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
				}
			}
            else if(levelNo==9)
            {
                if(i==0)
                {
                    magnetImg0 = new Image(textureMagnetNormal);
                    magnetImg0.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
                }
                else
                {
                    magnetImg1 = new Image(textureMagnetBlau);
                    magnetImg1.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
                }
            }
            else if(levelNo == 11)
            {
                switch (i)
				{
					case 0:
						magnetImg0 = new Image(textureMagnetNormal);
						magnetImg0.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
						break;
					case 1:
						magnetImg1 = new Image(textureMagnetNormal);
						magnetImg1.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
						break;
					case 2:
						magnetImg2 = new Image(textureMagnetBlau);
						magnetImg2.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
						break;
					case 3:
						magnetImg3 = new Image(textureMagnetBlau);
						magnetImg3.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
						break;
				}
            }
			else if(levelNo==12)
            {
                if(i==0)
                {
                    magnetImg0 = new Image(textureMagnetNormal);
                    magnetImg0.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
                }
                else
                {
                    magnetImg1 = new Image(textureMagnetBlau);
                    magnetImg1.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
                }
            }
			else//all other levels
			{
				magnetImg0 = new Image(textureMagnetNormalActive);
				magnetImg0.setPosition(magnet.getPosition().x * worldScale * scale, magnet.getPosition().y * worldScale * scale);
			}

			// Sizing and adding happen per index, and the null checks skip slots that the level
			// branch did not fill.
			if(i == 0)
			{
				magnetImg0.setSize(magnetImg0.getWidth() * LevelHandler.getTiledMapScale(), magnetImg0.getHeight() * LevelHandler.getTiledMapScale());
				stage.addActor(magnetImg0);
			}

			if(i == 1 && magnetImg1 != null)
			{
				magnetImg1.setSize(magnetImg1.getWidth() * LevelHandler.getTiledMapScale(), magnetImg1.getHeight() * LevelHandler.getTiledMapScale());
				stage.addActor(magnetImg1);
			}
			if(i == 2  && magnetImg2 != null)
			{
				magnetImg2.setSize(magnetImg2.getWidth() * LevelHandler.getTiledMapScale(), magnetImg2.getHeight() * LevelHandler.getTiledMapScale());
				stage.addActor(magnetImg2);
			}
			if(i == 3 && magnetImg3 != null)
			{
				magnetImg3.setSize(magnetImg3.getWidth() * LevelHandler.getTiledMapScale(), magnetImg3.getHeight() * LevelHandler.getTiledMapScale());
				stage.addActor(magnetImg3);
			}
		}
	}

	/**
	 * Creates a static body (the BodyDef default type) at the rectangle corner divided by
	 * worldScale, with a circle fixture whose radius is in physics units; loadLevel passes 100.
	 * Box2D treats the shape position as an offset from the body, so the circle center is the body
	 * position plus the unscaled rectangle corner. magnetGravity later reads this radius back from
	 * the first fixture.
	 */
	private void addMagnetPhysic(Rectangle rect, int radius)
	{
		float x = rect.getX() / worldScale;
		float y = rect.getY() / worldScale;

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.restitution = 0;
		fixtureDef.density = 1f;

		CircleShape circleShape = new CircleShape();
		Vector2 pos = new Vector2(rect.x, rect.y);
		circleShape.setPosition(pos);
		circleShape.setRadius(radius);
		fixtureDef.shape = circleShape;

		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(x, y);
		Body magnetBody = world.createBody(bodyDef);
		magnetBody.createFixture(fixtureDef);

		magnetVector.add(magnetBody);
	}

	/**
	 * Creates the dynamic box body at the rectangle corner in physics units. setAsBox takes half
	 * extents, so the fixture is 2 × w / worldScale wide; a 40 px rectangle gives a half width of
	 * 2. Each call replaces boxBody, so only the last rectangle in the box layer is controlled.
	 */
	private void addBoxPhysic(Rectangle rect)
	{
		float pX = rect.getX();
		float pY = rect.getY();

		float w = rect.getWidth();
		float h = rect.getHeight();

		PolygonShape polygonShape = new PolygonShape();
		polygonShape.setAsBox(w / worldScale, h / worldScale);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 0f;
		fixtureDef.friction = 1f;
		fixtureDef.restitution = 0f;
		fixtureDef.shape = polygonShape;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(pX / worldScale, pY / worldScale);
		boxBody = world.createBody(bodyDef);

		// The initial rightward push is applied before the fixture exists and before the first
		// step; clearForces in render() removes it after that step.
		boxBody.applyForce(new Vector2(5, 0), boxBody.getWorldCenter(), true);
		boxBody.createFixture(fixtureDef);
	}

	/**
	 * Runs each frame until a collision. It places the normal or the touched box image at the body
	 * position in pixels, runs checkCollisions, fills the goal rectangle in black and swaps magnet
	 * drawables so that the magnet at index magnetCount shows its active look. Because it reads
	 * magnetCount, the highlight moves as soon as render() switches magnets, before the pulling
	 * magnet changes on the next touch. Levels 3 and 6 and levels in no branch keep the texture
	 * set in setMagnetImg.
	 */
	private void drawWorld()
	{
		if(!isCollided)
		{
			// A zero force changes no motion; the true flag only wakes the body.
			boxBody.applyForce(new Vector2(0, 0), boxBody.getWorldCenter(), true);

			//setting box image---------------------------------------------------------------
			if(Gdx.input.isTouched() && !isGamePaused)
			{
				boxImgTouched.setVisible(true);
				boxImg.setVisible(false);
				boxImgTouched.setPosition(boxBody.getPosition().x * worldScale * LevelHandler.getTiledMapScale(), boxBody.getPosition().y * worldScale * LevelHandler.getTiledMapScale());
			}
			else
			{
				boxImgTouched.setVisible(false);
				boxImg.setVisible(true);
				boxImg.setPosition(boxBody.getPosition().x * worldScale * LevelHandler.getTiledMapScale(), boxBody.getPosition().y * worldScale * LevelHandler.getTiledMapScale());
			}
			//------------------------------------------------------------
			checkCollisions();
		}

		// goalRect is kept in physics units, so it is scaled back to pixels by worldScale and the
		// map scale.
		if(!isGamePaused)
		{
			goalSR.begin(ShapeType.Filled);
			goalSR.setColor(Color.BLACK);

			goalSR.rect(goalRect.x * worldScale * LevelHandler.getTiledMapScale(), goalRect.y * worldScale * LevelHandler.getTiledMapScale(), goalRect.width * worldScale * LevelHandler.getTiledMapScale(), goalRect.height * worldScale * LevelHandler.getTiledMapScale());

			goalSR.end();

		}

		if(!isCollided && !isLevelIncreased)
		{
			for(int i = 0; i < magnetVector.size(); i++)
			{
				if(i == magnetCount)
				{
					if(levelNo == 8 || levelNo == 10)
					{
						if(i == 0)
						{
							magnetImg0.setDrawable(drawableMagnetNormalActive);
						}
						else
						{
							magnetImg1.setDrawable(drawableMagnetNormalActive);
						}
					}
                    else if(levelNo == 4)
                    {
                        if(i==0)
                        {
                            magnetImg0.setDrawable(drawableMagnetBlauActive);
                        }
                        else if(i==1)
                        {
                            magnetImg1.setDrawable(drawableMagnetBlauActive);
                        }
                        else if(i==2)
                        {
                            magnetImg2.setDrawable(drawableMagnetBlauActive);
                        }
                    }
                    else if(levelNo == 5)
                    {
                        if(i==0)
                        {
                            magnetImg0.setDrawable(drawableMagnetBlauActive);
                        }
                        else if(i==1)
                        {
                            magnetImg1.setDrawable(drawableMagnetBlauActive);
                        }
                        else if(i==2)
                        {
                            magnetImg2.setDrawable(drawableMagnetBlauActive);
                        }
						else if(i==3)
                        {
                            magnetImg3.setDrawable(drawableMagnetBlauActive);
                        }
                    }
                    else if(levelNo==9)
                    {
                        if(i==0)
                        {
                            magnetImg0.setDrawable(drawableMagnetNormalActive);
                        }
                        else
                        {
                            magnetImg1.setDrawable(drawableMagnetBlauActive);
                        }
                    }
					else if(levelNo == 11)
					{
						if(i==0)
                        {
                            magnetImg0.setDrawable(drawableMagnetNormalActive);
                        }
						else if(i==1)
						{
							magnetImg1.setDrawable(drawableMagnetNormalActive);
						}
                        else if(i==2)
                        {
                            magnetImg2.setDrawable(drawableMagnetBlauActive);
                        }
						else
						{
							magnetImg3.setDrawable(drawableMagnetBlauActive);
						}
					}
					else if(levelNo == 12)
					{
						if(i==0)
						{
							magnetImg0.setDrawable(drawableMagnetBlauActive);
						}
						else
						{
							magnetImg1.setDrawable(drawableMagnetNormalActive);
						}
					}
				}
				else
				{
					if(levelNo == 8 || levelNo == 10)
					{
						if(i == 0)
						{
							magnetImg0.setDrawable(drawableMagnetNormal);
						}
						else
						{
							magnetImg1.setDrawable(drawableMagnetNormal);
						}
					}
                    else if(levelNo == 4)
                    {
                        if(i==0)
                        {
                            magnetImg0.setDrawable(drawableMagnetBlau);
                        }
                        else if(i==1)
                        {
                            magnetImg1.setDrawable(drawableMagnetBlau);
                        }
                        else if(i==2)
                        {
                            magnetImg2.setDrawable(drawableMagnetBlau);
                        }
                    }
                    else if(levelNo == 5)
                    {
                        if(i==0)
                        {
                            magnetImg0.setDrawable(drawableMagnetBlau);
                        }
                        else if(i==1)
                        {
                            magnetImg1.setDrawable(drawableMagnetBlau);
                        }
                        else if(i==2)
                        {
                            magnetImg2.setDrawable(drawableMagnetBlau);
                        }
						else if(i==3)
						{
							magnetImg3.setDrawable(drawableMagnetBlau);
						}
                    }
                    else if(levelNo==9)
                    {
                        if(i==0)
                        {
                            magnetImg0.setDrawable(drawableMagnetNormal);
                        }
                        else
                        {
                            magnetImg1.setDrawable(drawableMagnetBlau);
                        }
                    }
                    else if(levelNo == 11)
					{
						switch (i)
						{
							case 0:
								magnetImg0.setDrawable(drawableMagnetNormal);
								break;
							case 1:
								magnetImg1.setDrawable(drawableMagnetNormal);
								break;
							case 2:
								magnetImg2.setDrawable(drawableMagnetBlau);
								break;
							case 3:
								magnetImg3.setDrawable(drawableMagnetBlau);
								break;
						}
					}
					else if(levelNo==12)
                    {
                        if(i==0)
                        {
                            magnetImg0.setDrawable(drawableMagnetBlau);
                        }
                        else
                        {
                            magnetImg1.setDrawable(drawableMagnetNormal);
                        }
                    }

				}
			}
		}
	}

	/**
	 * Draws from the box center to the center of the magnet at curMagnetCount, both converted to
	 * pixels. With the box at x 10, BOX_WIDTH 2 and scale 1, the start x is 10 × 20 + 1 × 20 = 220
	 * px. The magnet end adds MAGNET_WIDTH / 2 = 1.5 units, i.e. 30 px past the body x.
	 */
	private void drawLineBetweenMagnetAndBox()
	{
		lineSR.begin(ShapeType.Filled);
		lineSR.setColor(Color.WHITE);
		lineSR.line((((boxBody.getPosition().x * worldScale) + BOX_WIDTH / 2 * worldScale) * LevelHandler.getTiledMapScale()), (((boxBody.getPosition().y * worldScale) + BOX_HEIGHT / 2 * worldScale) * LevelHandler.getTiledMapScale()),
				((magnetVector.get(curMagnetCount).getPosition().x * worldScale + MAGNET_WIDTH / 2 * worldScale) * LevelHandler.getTiledMapScale()), ((magnetVector.get(curMagnetCount).getPosition().y * worldScale + MAGNET_HEIGHT / 2 * worldScale) * LevelHandler.getTiledMapScale()));
		lineSR.end();
	}

	/**
	 * Levels 3 to 6 and some magnet indices in levels 9, 11 and 12 set a fixed velocity of 50,
	 * chosen by curMagnetCount; the other cases call magnetGravity to pull the box toward the
	 * selected magnet. In levels 4, 5 and 11, a curMagnetCount with no matching case leaves the
	 * velocity unchanged.
	 */
	public void calcGravityWhenTouched()
	{
		if(levelNo == 3)
		{
			boxBody.setLinearVelocity(0, -50);
		}
        else if(levelNo==4)
        {
            switch(curMagnetCount)
            {
                case 0:
                    boxBody.setLinearVelocity(0, -50);
                    break;
                case 1:
                    boxBody.setLinearVelocity(0, 50);
                    break;
                case 2:
                    boxBody.setLinearVelocity(0, -50);
                    break;
            }
        }
        else if(levelNo==5)
        {
            switch(curMagnetCount)
            {
                case 0:
                    boxBody.setLinearVelocity(0, -50);
                    break;
                case 1:
                    boxBody.setLinearVelocity(0, 50);
                    break;
                case 2:
                    boxBody.setLinearVelocity(0, -50);
                    break;
				case 3:
					boxBody.setLinearVelocity(0, 50);
					break;
            }
        }
		else if(levelNo == 6)
		{
			boxBody.setLinearVelocity(0, 50);
		}
        else if(levelNo==9)
        {
            if(curMagnetCount==0)
            {
                magnetGravity();
            }
            else
            {
                boxBody.setLinearVelocity(50, 0);
            }
        }
		else if(levelNo == 11)
		{
			switch (curMagnetCount)
			{
				case 0:
					magnetGravity();
					break;
				case 1:
					magnetGravity();
					break;
				case 2:
					boxBody.setLinearVelocity(0, 50);
					break;
				case 3:
					boxBody.setLinearVelocity(0, -50);
					break;
			}
		}
		else if(levelNo == 12)
		{
			if(curMagnetCount == 0)
			{
				boxBody.setLinearVelocity(0, -50);
			}
			else
			{
				magnetGravity();
			}
		}
		else
		{
			magnetGravity();
		}

	}

	/**
	 * Pulls the box toward the selected magnet when their centers are within five times the circle
	 * radius (500 units for radius 100). The box-minus-magnet vector is flipped to point at the
	 * magnet and scaled by (range / (|x| + |y|)) / distance. Example: an offset of (3, 4) gives
	 * distance 5, sum 7 and factor (500 / 7) / 5 ≈ 14.3, so the force is about (-42.9, -57.1).
	 * Outside the range no force is applied.
	 */
	private void magnetGravity()
	{
		Vector2 boxPosition = boxBody.getWorldCenter();

		CircleShape magnetShape = (CircleShape) magnetVector.get(curMagnetCount).getFixtureList().get(0).getShape();
		float magnetRadius = magnetShape.getRadius() * 5;

		Vector2 magnetPosition = magnetVector.get(curMagnetCount).getWorldCenter();

		Vector2 magnetDistance = new Vector2(0, 0);
		magnetDistance.add(boxPosition);
		magnetDistance.sub(magnetPosition);


		float finalDistance = magnetDistance.len();

		if(finalDistance <= magnetRadius)
		{
			magnetDistance.scl(-1);
			float vecSum = Math.abs(magnetDistance.x) + Math.abs(magnetDistance.y);
			magnetDistance.scl((1 / vecSum * magnetRadius) / finalDistance);
			boxBody.applyForce(magnetDistance, boxBody.getWorldCenter(), true);
		}
	}

	/**
	 * Box x from the end of the previous render(); it is 0 before the first frame.
	 */
	float prevX;
	/**
	 * While the screen is not touched, a box that moved left since the last frame gets a leftward
	 * force of 5 and no level rule applies. Otherwise each level chooses either a fixed rightward
	 * velocity of worldScale (20) or 15 units, or a rightward force of 5. The force calls pass
	 * false, so they do not wake a sleeping body.
	 */
	private void calcGravityWhenNotTouched()
	{
		if(boxBody.getPosition().x < prevX)
		{
			boxBody.applyForce(new Vector2(-5, 0), boxBody.getWorldCenter(), true);
		}
		else if(levelNo == 3 || levelNo == 4 || levelNo == 5 || levelNo == 6)
		{
			boxBody.setLinearVelocity( worldScale, 0);
		}
        else if(levelNo==9)
        {
            if(curMagnetCount==0)
            {
                boxBody.applyForce(new Vector2(5, 0), boxBody.getWorldCenter(), false);
            }
            else
            {
                boxBody.setLinearVelocity(15, 0);
            }
        }
        else if(levelNo == 11)
		{
			switch (curMagnetCount)
			{
				case 0:
					boxBody.applyForce(new Vector2(5, 0), boxBody.getWorldCenter(), false);
					break;
				case 1:
					boxBody.applyForce(new Vector2(5, 0), boxBody.getWorldCenter(), false);
					break;
				case 2:
					boxBody.setLinearVelocity(worldScale, 0);
					break;
				case 3:
					boxBody.setLinearVelocity(worldScale, 0);
					break;
			}
		}
		else if(levelNo == 12)
		{
			if(curMagnetCount==0)
			{
				boxBody.setLinearVelocity( worldScale, 0);
			}
			else
			{
				boxBody.applyForce(new Vector2(5, 0), boxBody.getWorldCenter(), false);
			}
		}
		else//all
		{
			boxBody.applyForce(new Vector2(5, 0), boxBody.getWorldCenter(), false);
		}
	}

	/**
	 * Builds the box rectangle from the body position divided by worldScale. Each border and the
	 * goal are temporarily divided by worldScale again so all are compared on that scale, then
	 * multiplied back, so the stored rectangles end unchanged apart from float rounding. The
	 * multiply-back must run after every test because the same Rectangle objects are reused every
	 * frame. The box size here is BOX_WIDTH / worldScale, e.g. 2 / 20 = 0.1.
	 */
	private void checkCollisions()
	{
		if(!isCollided && !isLevelIncreased)
		{
			Rectangle box = new Rectangle(boxBody.getPosition().x / worldScale, boxBody.getPosition().y / worldScale, BOX_WIDTH / worldScale, BOX_HEIGHT / worldScale);
			Rectangle border;

			for(int i = 0; i < listOfBorders.size(); i++)
			{
				border = listOfBorders.get(i);
				border.setPosition(new Vector2(border.getX() / worldScale, border.getY() / worldScale));
				border.setSize(border.getWidth() / worldScale, border.getHeight() / worldScale);

				if(border.overlaps(box))
				{
					//booleans to set
					if(!State.isMute())
					{
						sound.play();
					}

					// Only the flag and images change here; render() checks isCollided before
					// drawWorld, so the effect starts on the next frame.
					isCollided = true;
					// Converts the box back to a pixel center: box.x × worldScale is the body x,
					// e.g. 10, and (10 + 1) × 20 × scale gives 220 at scale 1.
					collisionX = (((box.x * worldScale) + BOX_WIDTH / 2) * worldScale * LevelHandler.getTiledMapScale());
					collisionY = (((box.y * worldScale) + BOX_HEIGHT / 2) * worldScale * LevelHandler.getTiledMapScale());
					Gdx.app.log("COLLISION", String.valueOf(isCollided));

					boxImg.setVisible(false);
					boxImgTouched.setVisible(false);
				}
				border.setPosition(new Vector2(border.getX() * worldScale, border.getY() * worldScale));
				border.setSize(border.getWidth() * worldScale, border.getHeight() * worldScale);
			}

			goalRect.setPosition(new Vector2(goalRect.getX() / worldScale, goalRect.getY() / worldScale));
			goalRect.setSize(goalRect.getWidth() / worldScale, goalRect.getHeight() / worldScale);
			if(goalRect.overlaps(box))
			{
				isLevelIncreased = true;
				levelNo++;
				boxImg.setVisible(false);
				boxImgTouched.setVisible(false);

				// The level count is the number of entries in the tiled map directory handle, so a
				// next level exists only while levelNo is at most that count.
				int totalLevel = LevelHandler.getTiledMapFileHandle().list().length;
				Gdx.app.log("TOTALLEVEL", totalLevel + "");
				Gdx.app.log("CURLEVEL", levelNo + "");
				// A new GameScreen is built for the next level and slid in. After the last level,
				// the win dialog appears only the first time; later finishes go straight to the
				// menu.
				if(levelNo <= totalLevel) // load next level screen
				{
					goToNextScreen(new GameScreen(game, levelNo));
					State.unLockLevel(levelNo);
				}
				else if(!State.isGameCompleted())// load screen showing "game completed"
				{
					isGamePaused = true;
					showWinDialog();
				}
				else // now go to menu screen
				{
					game.goToMenuScreen();
				}
			}
			goalRect.setPosition(new Vector2(goalRect.getX() * worldScale, goalRect.getY() * worldScale));
			goalRect.setSize(goalRect.getWidth() * worldScale, goalRect.getHeight() * worldScale);

		}
	}

	/**
	 * Moves input to the game stage, where the dialog lives. Enter closes it with result true and
	 * Escape with false, while the Ok label marks the game completed and opens the menu.
	 */
	private void showWinDialog()
	{
		Gdx.input.setInputProcessor(this.stage);
		Gdx.input.setCatchBackKey(true);

		Skin skin = AssetHelper.getSkin();
		final Dialog dialog = new Dialog("", skin, "dialog");
		Label labelContent = new Label(game.getBundle().format("win_dialog"), skin, "dialog");
		labelContent.setColor(Color.valueOf("154853"));
		labelContent.setWrap(true);
		labelContent.setAlignment(Align.center);

		// The text wraps at half the screen width.
		dialog.getContentTable().add(labelContent).width(Gdx.graphics.getWidth() / 2).row();
		dialog.getContentTable().pad(20f);

		Label labelBtnOk = new Label("Ok", skin);
		labelBtnOk.setColor(Color.valueOf("154853"));
		labelBtnOk.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				dialog.cancel();
				State.setGameCompleted(true);
				game.goToMenuScreen();
				super.clicked(event, x, y);
			}
		});

		dialog.getContentTable().add(labelBtnOk);
		dialog.key(Keys.ENTER, true).key(Keys.ESCAPE, false);
		dialog.show(this.stage);
	}

	/**
	 * Reads fixed layer indices from the map: 5 for the goal, 3 for borders, 2 for magnets and 1
	 * for the box. Goal and border rectangles are divided by worldScale in place, which changes
	 * the map objects' own rectangles, and goalRect ends as the last rectangle in layer 5. Magnet
	 * and box rectangles are passed unscaled because addMagnetPhysic and addBoxPhysic do the
	 * division.
	 */
	private void loadLevel(int levelNo)
	{
		//load tilemap
		TiledMap map = LevelHandler.loadTileMap(levelNo);
		mapRenderer = new OrthogonalTiledMapRenderer(map, LevelHandler.getTiledMapScale());
		// A null map stops loading here, before any layer is read.
		if(map == null) throw new NullPointerException("TiledMap is null");

		//load constraints
		MapLayer goalLayer = map.getLayers().get(5);
		MapObjects objects = goalLayer.getObjects();
		for(RectangleMapObject rectangleObject : objects.getByType(RectangleMapObject.class))
		{
			Rectangle rectangle = rectangleObject.getRectangle();
			if(rectangle != null)
			{
				rectangle.setPosition(new Vector2(rectangle.getX() / worldScale, rectangle.getY() / worldScale));
				rectangle.setSize(rectangle.getWidth() / worldScale, rectangle.getHeight() / worldScale);
				goalRect = rectangle;
			}
		}

		MapLayer collLayer = map.getLayers().get(3);
		objects = collLayer.getObjects();
		for(RectangleMapObject rectangleObject : objects.getByType(RectangleMapObject.class))
		{
			if(rectangleObject != null)
			{
				Rectangle rectangle = rectangleObject.getRectangle();
				if(rectangle != null)
				{
					rectangle.setPosition(new Vector2(rectangle.getX() / worldScale, rectangle.getY() / worldScale));
					rectangle.setSize(rectangle.getWidth() / worldScale, rectangle.getHeight() / worldScale);
					listOfBorders.add(rectangle);
				}
			}
		}
		MapLayer magnetLayer = map.getLayers().get(2);
		objects = magnetLayer.getObjects();
		for(RectangleMapObject rectangleObject : objects.getByType(RectangleMapObject.class))
		{
			Rectangle rectangle = rectangleObject.getRectangle();
			if(rectangle != null)
			{
				addMagnetPhysic(rectangle, 100);
			}
		}

		MapLayer boxLayer = map.getLayers().get(1);
		objects = boxLayer.getObjects();
		for(RectangleMapObject rectangleObject : objects.getByType(RectangleMapObject.class))
		{
			Rectangle rectangle = rectangleObject.getRectangle();
			if(rectangle != null)
			{
				addBoxPhysic(rectangle);
			}
		}
	}

	/**
	 * Builds the pause window: full width, half the screen height minus 100, centered, with play,
	 * mute and menu buttons. It also moves input to the game stage so those buttons and its
	 * keyDown handler respond. Play rebuilds this level through goToGameScreen rather than
	 * unpausing.
	 */
	private void setPopUpWindow()
	{
		int offset = 30;

		Window pause = new Window("", skin);

		pause.setSize(Gdx.graphics.getWidth(), (Gdx.graphics.getHeight() / 2) - 100);
		pause.setPosition((Gdx.graphics.getWidth() / 2 - pause.getWidth() / 2), (Gdx.graphics.getHeight() / 2 - pause.getHeight() / 2));

		final Button btnMuteOff = new Button(skin, "music_off");
		final Button btnMuteOn = new Button(skin, "music_on");
		// Both mute buttons sit at the same central spot and only one is visible; each click flips
		// the mute state, updates the music and swaps which button shows.
		if(!State.isMute())
		{
			btnMuteOff.setVisible(false);
		}
		else
		{
			btnMuteOn.setVisible(false);
		}

		btnMuteOn.setPosition(pause.getWidth() / 2 - btnMuteOn.getWidth() / 2, pause.getHeight() / 2 - btnMuteOn.getHeight() / 2);
		btnMuteOn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				State.setMute(!State.isMute());
				game.updateMusicState();
				btnMuteOn.setVisible(false);
				btnMuteOff.setVisible(true);
			}
		});

		btnMuteOff.setPosition(pause.getWidth() / 2 - btnMuteOff.getWidth() / 2, pause.getHeight() / 2 - btnMuteOff.getHeight() / 2);
		btnMuteOff.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				State.setMute(!State.isMute());
				game.updateMusicState();
				btnMuteOff.setVisible(false);
				btnMuteOn.setVisible(true);
			}
		});

		Button btnPlay = new Button(skin, "play");
		// Placed left of the mute button by the play button's width, the offset and half its width
		// again. A mute button at x 350 and a 100 px play button give 350 - 100 - 30 - 50 = 170.
		btnPlay.setPosition(btnMuteOn.getX() - btnPlay.getWidth() - offset - btnPlay.getWidth() / 2, pause.getHeight() / 2 - btnPlay.getHeight() / 2);
		btnPlay.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				game.goToGameScreen(levelNo);
			}
		});

		Button btnMenu = new Button(skin, "menu");
		btnMenu.setPosition(btnMuteOn.getX() + btnMuteOn.getWidth() + offset + btnMenu.getWidth() / 2, pause.getHeight() / 2 - btnMenu.getHeight() / 2);
		btnMenu.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				game.goToMenuScreen();
			}
		});

		Image overlay = AssetHelper.getMForOverlay();
		overlay.setPosition(0, 0);
		overlay.setSize(Gdx.graphics.getWidth(), overlay.getHeight());


		pause.addActor(btnPlay);
		pause.addActor(btnMuteOn);
		pause.addActor(btnMuteOff);
		pause.addActor(btnMenu);
		// Added last, so the overlay is drawn above the buttons.
		pause.addActor(overlay);

		stage.addActor(pause);

		Gdx.input.setInputProcessor(this.stage);

		Gdx.input.setCatchBackKey(true);
	}
}
