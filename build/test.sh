#!/usr/bin/env bash
# Builds the app and runs all tests on a clean checkout; installs Debian's aapt,
# android-framework-res and tesseract (the text-recognition stand-in's engine) first when missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v tesseract >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
        || ! ls /usr/share/tesseract-ocr/*/tessdata/eng.traineddata >/dev/null 2>&1; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res tesseract-ocr tesseract-ocr-eng
fi
mvn -B -ntp test "$@"
