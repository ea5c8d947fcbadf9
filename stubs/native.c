/*
 * Stand-in for the game's native libraries: the cocos2d-x engine (libcocos2d), its audio engine
 * (libcocosdenshion) and the game's C++ logic (libgame_logic, libgame). They are not rebuilt; the
 * build compiles this file into each of the four, so that PokerCraft's System.loadLibrary calls
 * find them. It holds no engine code.
 */
int cocos2dx_stub_loaded(void)
{
	return 1;
}
