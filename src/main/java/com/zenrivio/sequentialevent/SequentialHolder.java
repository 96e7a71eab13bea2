package com.zenrivio.sequentialevent;

/* package */class SequentialHolder {
}
