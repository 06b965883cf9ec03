package com.garlero.sidly
