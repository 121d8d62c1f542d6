package com.oblaren.gfc.sdk;

/* package private */class Placeholder {
	
}
